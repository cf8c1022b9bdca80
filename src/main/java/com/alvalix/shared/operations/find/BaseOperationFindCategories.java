/*
 * Loads a list of categories through a Retrofit call that each subclass supplies via
 * getFindCategoriesCall, and passes it to the callback from getCallback. execute cancels the call
 * held in mCall, then stores and enqueues a new one; an HTTP reply of any status becomes
 * onSuccess, a transport failure becomes onError, and cancel stops the held call.
 */
package com.alvalix.shared.operations.find;

import android.support.annotation.NonNull;

import com.alvalix.shared.models.local.find.Category;
import com.alvalix.shared.models.remote.find.FindCategoriesResponse;
import com.alvalix.shared.operations.BaseOperation;
import com.alvalix.shared.utils.RemoteLog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public abstract class BaseOperationFindCategories extends BaseOperation<List<Category>> {

    private static final String TAG = BaseOperationFindCategories.class.getSimpleName();

    /**
     * Latest enqueued call, shared by execute and cancel; null until execute first runs.
     */
    protected Call<FindCategoriesResponse> mCall;

    public void execute() {
        // A call still in flight is cancelled so an older request does not keep running alongside
        // the new one.
        if (this.mCall != null) {
            this.mCall.cancel();
        }

        this.mCall = getFindCategoriesCall();
        this.mCall.enqueue(new retrofit2.Callback<FindCategoriesResponse>() {
            @Override
            public void onResponse(Call<FindCategoriesResponse> call, Response<FindCategoriesResponse> response) {
                RemoteLog.d("find categories - status =", String.valueOf(response.code()));

                List<Category> categories;
                FindCategoriesResponse findCategoriesResponse = response.body();
                // A null body, as Retrofit gives on a non-2xx status, becomes an empty list, so a
                // 404 still reports success with zero categories.
                if (findCategoriesResponse == null) {
                    categories = new ArrayList<>();
                } else {
                    categories = findCategoriesResponse.categoriesList;
                }

                Callback<List<Category>> callback = getCallback();
                if (callback != null) {
                    callback.onSuccess(true, categories);
                }
            }

            @Override
            public void onFailure(Call<FindCategoriesResponse> call, Throwable t) {
                RemoteLog.d(TAG, t.getMessage());

                Callback<List<Category>> callback = getCallback();
                if (callback != null) {
                    callback.onError(t);
                }
            }
        });
    }

    @Override
    public void cancel() {
        if (this.mCall != null) {
            this.mCall.cancel();
        }
    }

    protected abstract Call<FindCategoriesResponse> getFindCategoriesCall();

    @Override
    @NonNull
    protected String getTag() {
        return TAG;
    }
}

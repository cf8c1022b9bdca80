/*
 * Loads a category list for a given fatherId through a Retrofit call that the subclass builds in
 * getSubCategoriesCall, and passes it to the callback from getCallback. execute cancels the call
 * held in mCall, then stores and enqueues a new one; an HTTP reply of any status becomes
 * onSuccess, a transport failure becomes onError, and cancel stops the held call.
 */
package com.alvalix.shared.operations.find;

import android.support.annotation.NonNull;

import com.alvalix.shared.models.local.find.Category;
import com.alvalix.shared.models.remote.find.FindSubCategoriesResponse;
import com.alvalix.shared.operations.BaseOperation;
import com.alvalix.shared.utils.RemoteLog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public abstract class BaseOperationFindSubCategories extends BaseOperation<List<Category>> {

    private static final String TAG = BaseOperationFindSubCategories.class.getSimpleName();

    /**
     * Latest enqueued call, read by execute and cancel; null before the first execute.
     */
    protected Call<FindSubCategoriesResponse> mCall;

    public void execute(@NonNull String fatherId) {
        if (this.mCall != null) {
            this.mCall.cancel();
        }

        // Retrofit allows one run per Call, so each execute needs a fresh call from the subclass.
        this.mCall = getSubCategoriesCall(fatherId);
        this.mCall.enqueue(new retrofit2.Callback<FindSubCategoriesResponse>() {
            @Override
            public void onResponse(Call<FindSubCategoriesResponse> call, Response<FindSubCategoriesResponse> response) {
                RemoteLog.d("find subcategories - status =", String.valueOf(response.code()));

                List<Category> categories;
                FindSubCategoriesResponse findSubCategoriesResponse = response.body();
                // With no body, for example on a 500 status, the listener still gets onSuccess
                // with true and an empty list, so a server error looks the same as having zero
                // subcategories.
                if (findSubCategoriesResponse == null) {
                    categories = new ArrayList<>();
                } else {
                    categories = findSubCategoriesResponse.categoriesList;
                }

                Callback<List<Category>> callback = getCallback();
                if (callback != null) {
                    callback.onSuccess(true, categories);
                }
            }

            @Override
            public void onFailure(Call<FindSubCategoriesResponse> call, Throwable t) {
                // Reached when Retrofit cannot complete the exchange, for instance on a network
                // error or a cancelled call still in flight.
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

    protected abstract Call<FindSubCategoriesResponse> getSubCategoriesCall(@NonNull String fatherId);

    @Override
    @NonNull
    protected String getTag() {
        return TAG;
    }

}

/*
 * Loads the news category list asynchronously and passes it to the callback inherited from
 * BaseOperation. execute stores the one live request in mCall, which cancel also uses, and
 * subclasses provide that request through getNewsCategoriesCall. A response with any status
 * reaches onSuccess together with the HTTP success flag, while transport errors reach onError
 * unless the call was cancelled.
 */
package com.alvalix.shared.operations.news;

import android.support.annotation.NonNull;

import com.alvalix.shared.models.local.news.NewsCategory;
import com.alvalix.shared.models.remote.news.NewsCategoriesResponse;
import com.alvalix.shared.operations.BaseOperation;
import com.alvalix.shared.utils.RemoteLog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public abstract class BaseOperationNewsCategories extends BaseOperation<List<NewsCategory>> {

    private static final String TAG = BaseOperationNewsCategories.class.getSimpleName();

    /**
     * The most recent request, shared with cancel. It is null before the first execute, so cancel
     * does nothing then.
     */
    protected Call<NewsCategoriesResponse> mCall;

    /**
     * Any earlier request is cancelled first. Retrofit reports that cancellation through
     * onFailure, which reports no error for the superseded call.
     */
    public void execute() {
        if (mCall != null) {
            mCall.cancel();
        }
        mCall = getNewsCategoriesCall();
        mCall.enqueue(new retrofit2.Callback<NewsCategoriesResponse>() {
            @Override
            public void onResponse(Call<NewsCategoriesResponse> call, Response<NewsCategoriesResponse> response) {
                RemoteLog.d("find news categories - status =", String.valueOf(response.code()));
                // Null for non-2xx statuses, which therefore reach onSuccess marked not valid, with an
                // empty list.
                NewsCategoriesResponse categoriesResponse = response.body();
                List<NewsCategory> categoriesList;
                if (categoriesResponse == null) {
                    categoriesList = new ArrayList<>();
                } else {
                    // A 2xx body's category list is handed on as it is, without a null check of
                    // its own.
                    categoriesList = categoriesResponse.categoriesList;
                }
                Callback<List<NewsCategory>> callback = getCallback();
                if (callback != null) {
                    // The flag comes from the status code, not the body, so a 2xx reply with no
                    // body gives true with an empty list.
                    callback.onSuccess(response.isSuccessful(), categoriesList);
                }
            }

            @Override
            public void onFailure(Call<NewsCategoriesResponse> call, Throwable t) {
                RemoteLog.d(TAG, t.getMessage());
                Callback<List<NewsCategory>> callback = getCallback();
                // Cancellation by execute or cancel makes isCanceled true, so only real failures,
                // such as I/O or conversion errors, reach onError.
                if (callback != null && !call.isCanceled()) {
                    callback.onError(t);
                }
            }
        });
    }

    @Override
    public void cancel() {
        if (mCall != null) {
            mCall.cancel();
        }
    }

    @Override
    @NonNull
    protected String getTag() {
        return TAG;
    }

    protected abstract Call<NewsCategoriesResponse> getNewsCategoriesCall();
}

/*
 * Fetches one news article by URL asynchronously and delivers it to the BaseOperation callback.
 * execute cancels and replaces any request in mCall, cancel stops the current one, and subclasses
 * build the request in getNewsDetailCall. The response object itself is passed where a NewsDetail
 * is expected, so NewsDetailsResponse must be assignable to NewsDetail.
 */
package com.alvalix.shared.operations.news;

import android.support.annotation.NonNull;

import com.alvalix.shared.models.local.news.NewsDetail;
import com.alvalix.shared.models.remote.news.NewsDetailsResponse;
import com.alvalix.shared.operations.BaseOperation;
import com.alvalix.shared.utils.RemoteLog;

import retrofit2.Call;
import retrofit2.Response;

public abstract class BaseOperationNewsDetail extends BaseOperation<NewsDetail> {

    private static final String TAG = BaseOperationNewsDetail.class.getSimpleName();

    /**
     * The latest request, shared with cancel. It is null until execute runs.
     */
    protected Call<NewsDetailsResponse> mCall;

    public void execute(@NonNull String articleUrl) {
        // A new request cancels the previous one, whose onFailure then reports no error for it.
        if (mCall != null) {
            mCall.cancel();
        }
        mCall = getNewsDetailCall(articleUrl);
        mCall.enqueue(new retrofit2.Callback<NewsDetailsResponse>() {
            @Override
            public void onResponse(Call<NewsDetailsResponse> call, Response<NewsDetailsResponse> response) {
                RemoteLog.d("find news detail - status =", String.valueOf(response.code()));
                // Unlike the list operations there is no empty fallback here. A missing or non-2xx
                // body reaches onSuccess as null, marked failed.
                NewsDetailsResponse newsDetailResponse = response.body();
                Callback<NewsDetail> callback = getCallback();
                if (callback != null) {
                    // Only the body decides the flag, so even a 2xx reply without a body, such as
                    // a 204, counts as failed.
                    callback.onSuccess(newsDetailResponse != null, newsDetailResponse);
                }
            }

            @Override
            public void onFailure(Call<NewsDetailsResponse> call, Throwable t) {
                RemoteLog.d(TAG, t.getMessage());
                Callback<NewsDetail> callback = getCallback();
                // Cancelled calls stay silent here, while network or conversion errors reach
                // onError.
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

    protected abstract Call<NewsDetailsResponse> getNewsDetailCall(@NonNull String articleUrl);
}

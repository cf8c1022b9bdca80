/*
 * Loads one page of news teasers for a category, starting at a given index, and delivers it to the
 * BaseOperation callback. execute cancels whatever request mCall holds before replacing it, so
 * only the newest page request can still report, and cancel stops that request too. Subclasses
 * turn the start index and category into a Retrofit call in getNewsTeasersCall, whose category
 * parameter is marked @NonNull.
 */
package com.alvalix.shared.operations.news;

import android.support.annotation.NonNull;

import com.alvalix.shared.models.local.teaser.NewsTeaser;
import com.alvalix.shared.models.remote.news.NewsTeasersResponse;
import com.alvalix.shared.operations.BaseOperation;
import com.alvalix.shared.utils.RemoteLog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public abstract class BaseOperationNewsTeasers extends BaseOperation<List<NewsTeaser>> {

    private static final String TAG = BaseOperationNewsDetail.class.getSimpleName();

    /**
     * The newest request only. Both execute and cancel act on it, and it is null before the first
     * execute.
     */
    protected Call<NewsTeasersResponse> mCall;

    public void execute(int startIndex, String categoryId) {
        // The call in flight is cancelled first. Its cancellation goes through onFailure, which
        // reports no error for it.
        if (mCall != null) {
            mCall.cancel();
        }
        mCall = getNewsTeasersCall(startIndex, categoryId);
        mCall.enqueue(new retrofit2.Callback<NewsTeasersResponse>() {
            @Override
            public void onResponse(Call<NewsTeasersResponse> call, Response<NewsTeasersResponse> response) {
                RemoteLog.d("find news teasers - status =", String.valueOf(response.code()));
                // Null for non-2xx statuses, so those arrive at onSuccess as an empty list, marked
                // failed.
                NewsTeasersResponse newsTeasersResponse = response.body();
                List<NewsTeaser> newsTeaserList;
                if (newsTeasersResponse == null) {
                    newsTeaserList = new ArrayList<>();
                } else {
                    // A 2xx body's teaser list is handed on as it is, without a null check.
                    newsTeaserList = newsTeasersResponse.teasersList;
                }
                Callback<List<NewsTeaser>> callback = getCallback();
                if (callback != null) {
                    // The status code, not the body, sets the flag, so a 2xx reply with no body
                    // reports true with an empty list.
                    callback.onSuccess(response.isSuccessful(), newsTeaserList);
                }
            }

            @Override
            public void onFailure(Call<NewsTeasersResponse> call, Throwable t) {
                // Page requests cancelled by a newer execute or by cancel skip onError, and all
                // other failures reach it.
                RemoteLog.d("news teasers", t.getMessage());
                Callback<List<NewsTeaser>> callback = getCallback();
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

    protected abstract Call<NewsTeasersResponse> getNewsTeasersCall(int startIndex, @NonNull String categoryCode);
}

/*
 * Fetches one page of timeline entries for a category id and wraps the entries, the total page
 * count and the per-page size in a TimeLine for the callback from getCallback. The subclass builds
 * the Retrofit call in getTimeLineCall; execute cancels whatever mCall holds before storing and
 * enqueuing the new call, and cancel stops it.
 */
package com.alvalix.shared.operations.find;

import android.support.annotation.NonNull;

import com.alvalix.shared.models.local.search.TimeLine;
import com.alvalix.shared.models.remote.search.TimeLineResponse;
import com.alvalix.shared.operations.BaseOperation;
import com.alvalix.shared.utils.RemoteLog;

import retrofit2.Call;
import retrofit2.Response;

public abstract class BaseOperationFindTimeLine extends BaseOperation<TimeLine> {

    private static final String TAG = BaseOperationFindTimeLine.class.getSimpleName();

    /**
     * Latest call, so a new page request or a cancel can stop the previous one; null until execute
     * runs.
     */
    protected Call<TimeLineResponse> mCall;

    public void execute(@NonNull String categoryId, int page) {
        if (this.mCall != null) {
            this.mCall.cancel();
        }

        // Both arguments go straight to the subclass; nothing here checks the page number.
        this.mCall = getTimeLineCall(categoryId, page);
        this.mCall.enqueue(new retrofit2.Callback<TimeLineResponse>() {
            @Override
            public void onResponse(Call<TimeLineResponse> call, Response<TimeLineResponse> response) {
                RemoteLog.d("find timeline - status =", String.valueOf(response.code()));

                TimeLineResponse timeLineResponse = response.body();
                // With no body, as on a non-2xx status, the callback gets a false status and no
                // timeline.
                if (timeLineResponse != null) {
                    // Built straight from the three response fields, in the order entries, total
                    // pages, results per page; none of them is checked for null here.
                    TimeLine timeline = new TimeLine(
                            timeLineResponse.detailList,
                            timeLineResponse.totalPages,
                            timeLineResponse.resultPerPages
                    );

                    Callback<TimeLine> callback = getCallback();
                    if (callback != null) {
                        callback.onSuccess(true, timeline);
                    }
                } else if (getCallback() != null) {
                    getCallback().onSuccess(false, null);
                }
            }

            @Override
            public void onFailure(Call<TimeLineResponse> call, Throwable t) {
                RemoteLog.d(TAG, t.getMessage());

                Callback<TimeLine> callback = getCallback();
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

    protected abstract Call<TimeLineResponse> getTimeLineCall(@NonNull String categoryId, int page);

    @Override
    @NonNull
    protected String getTag() {
        return TAG;
    }

}

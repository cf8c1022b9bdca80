/*
 * Fetches one community's details by id through a Retrofit call that a subclass supplies, and
 * hands the first result to the callback held by BaseOperation. execute and cancel share mCall, so
 * a new request cancels the previous one. Every HTTP response ends in onSuccess, and call failures
 * end in onError.
 */
package com.alvalix.shared.operations.community;

import android.support.annotation.NonNull;

import com.alvalix.shared.models.local.community.DetailCommunity;
import com.alvalix.shared.models.remote.community.DetailCommunityResponse;
import com.alvalix.shared.operations.BaseOperation;
import com.alvalix.shared.utils.RemoteLog;

import retrofit2.Call;
import retrofit2.Response;

public abstract class BaseOperationDetailCommunity extends BaseOperation<DetailCommunity> {

    private static final String TAG = BaseOperationDetailCommunity.class.getSimpleName();

    protected Call<DetailCommunityResponse> mCall;

    public void execute(@NonNull String id) {
        // Cancelling the old call stops it from answering after the new one; Retrofit then routes
        // it to onFailure.
        if (mCall != null) {
            mCall.cancel();
        }
        // The subclass must build a new Call for each execute, since a Retrofit Call can be
        // enqueued only once.
        mCall = getDetailCommunityCall(id);

        mCall.enqueue(new retrofit2.Callback<DetailCommunityResponse>() {
            @Override
            public void onResponse(Call<DetailCommunityResponse> call, Response<DetailCommunityResponse> response) {
                RemoteLog.d("detail community - status =", String.valueOf(response.code()));

                // Stays null unless the body holds a non-empty results list, so onSuccess can
                // deliver null for an error status, a missing body or no matches.
                DetailCommunity detailCommunity = null;

                DetailCommunityResponse detailCommunityResponse = response.body();
                if (detailCommunityResponse != null && detailCommunityResponse.communityList != null
                        && !detailCommunityResponse.communityList.isEmpty()) {
                    // Only the first entry is kept, and any further entries are dropped.
                    detailCommunity = detailCommunityResponse.communityList.get(0);
                }

                Callback<DetailCommunity> callback = getCallback();
                if (callback != null) {
                    callback.onSuccess(true, detailCommunity);
                }
            }

            @Override
            public void onFailure(Call<DetailCommunityResponse> call, Throwable t) {
                RemoteLog.d(TAG, t.getMessage());
                Callback<DetailCommunity> callback = getCallback();
                if (callback != null) {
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

    @NonNull
    @Override
    protected String getTag() {
        return TAG;
    }

    protected abstract Call<DetailCommunityResponse> getDetailCommunityCall(@NonNull String id);
}

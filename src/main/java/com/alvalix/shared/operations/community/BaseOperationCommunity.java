/*
 * Fetches the community list asynchronously through a Retrofit call that a subclass supplies, and
 * reports the outcome to the callback held by BaseOperation. execute and cancel share the mCall
 * field, so starting a new fetch stops the one in flight. Any HTTP response ends in onSuccess, and
 * call failures end in onError.
 */
package com.alvalix.shared.operations.community;

import android.support.annotation.NonNull;

import com.alvalix.shared.models.local.community.Community;
import com.alvalix.shared.models.remote.community.CommunityResponse;
import com.alvalix.shared.operations.BaseOperation;
import com.alvalix.shared.utils.RemoteLog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public abstract class BaseOperationCommunity extends BaseOperation<List<Community>> {

    private static final String TAG = BaseOperationCommunity.class.getSimpleName();

    protected Call<CommunityResponse> mCall;

    public void execute() {
        // Cancelling first keeps a superseded request from delivering stale results; Retrofit
        // reports that cancellation through onFailure.
        if (mCall != null) {
            mCall.cancel();
        }
        // getCommunityCall must return a new Call each time, because a Retrofit Call can be
        // enqueued only once.
        mCall = getCommunityCall();

        mCall.enqueue(new retrofit2.Callback<CommunityResponse>() {
            @Override
            public void onResponse(Call<CommunityResponse> call, Response<CommunityResponse> response) {
                RemoteLog.d("communities status =", String.valueOf(response.code()));

                CommunityResponse communityResponse = response.body();
                List<Community> communityList;
                // Retrofit leaves the body null for non-2xx statuses, so an error status still
                // reaches onSuccess, with an empty list. A body without results passes a null
                // list.
                if (communityResponse == null) {
                    communityList = new ArrayList<>();
                } else {
                    communityList = communityResponse.communityList;
                }

                Callback<List<Community>> callback = getCallback();
                if (callback != null) {
                    callback.onSuccess(true, communityList);
                }
            }

            @Override
            public void onFailure(Call<CommunityResponse> call, Throwable t) {
                RemoteLog.d(TAG, t.getMessage());
                Callback<List<Community>> callback = getCallback();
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

    protected abstract Call<CommunityResponse> getCommunityCall();
}

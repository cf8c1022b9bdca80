/*
 * Fetches one business by listing id and hands it to the callback from getCallback, with the
 * Retrofit call supplied by a subclass through getFindBusinessCall. execute cancels any call left
 * in mCall, then stores and enqueues a fresh one, and the enqueued callback turns the reply into
 * onSuccess or onError; cancel stops whatever mCall holds.
 */
package com.alvalix.shared.operations.find;

import android.support.annotation.NonNull;

import com.alvalix.shared.models.local.find.Business;
import com.alvalix.shared.models.remote.find.FindBusinessResponse;
import com.alvalix.shared.operations.BaseOperation;
import com.alvalix.shared.utils.RemoteLog;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public abstract class BaseOperationFindBusiness extends BaseOperation<Business> {

    private static final String TAG = BaseOperationFindBusiness.class.getSimpleName();

    /**
     * Latest call, kept so a later execute or cancel can stop it; null before the first execute.
     */
    protected Call<FindBusinessResponse> mCall;

    public void execute(@NonNull String listingId) {
        if (this.mCall != null) {
            this.mCall.cancel();
        }

        // Retrofit runs a Call only once, so each execute asks the subclass for a new one.
        this.mCall = getFindBusinessCall(listingId);
        this.mCall.enqueue(new retrofit2.Callback<FindBusinessResponse>() {
            @Override
            public void onResponse(Call<FindBusinessResponse> call, Response<FindBusinessResponse> response) {
                RemoteLog.d("find business - status =", String.valueOf(response.code()));

                // Stays null for a missing body, as Retrofit gives on a non-2xx status, or for a
                // null or empty list; if three businesses come back, only the one at index 0 is
                // kept.
                Business business = null;
                FindBusinessResponse findBusinessResponse = response.body();
                if (findBusinessResponse != null) {
                    List<Business> businessList = findBusinessResponse.businessList;
                    if (businessList != null && !businessList.isEmpty()) {
                        business = businessList.get(0);
                    }
                }

                Callback<Business> callback = getCallback();
                if (callback != null) {
                    if (business != null) {
                        callback.onSuccess(true, business);
                    } else {
                        // An empty result reaches listeners as onError with a null throwable,
                        // while onFailure passes the real throwable.
                        callback.onError(null);
                    }
                }
            }

            @Override
            public void onFailure(Call<FindBusinessResponse> call, Throwable t) {
                RemoteLog.d(TAG, t.getMessage());

                Callback<Business> callback = getCallback();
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

    protected abstract Call<FindBusinessResponse> getFindBusinessCall(@NonNull String listingId);

    @Override
    @NonNull
    protected String getTag() {
        return TAG;
    }

}

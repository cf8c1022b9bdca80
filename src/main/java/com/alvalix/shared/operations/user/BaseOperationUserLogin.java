/*
 * Runs a login request asynchronously and hands the parsed LoginResponse or the failure to the
 * callback from BaseOperation, while subclasses supply only the Retrofit call through
 * getLoginCall. The current call is kept in mCall so that a later execute or cancel can stop it.
 */
package com.alvalix.shared.operations.user;

import android.support.annotation.NonNull;

import com.alvalix.shared.models.remote.user.LoginResponse;
import com.alvalix.shared.operations.BaseOperation;
import com.alvalix.shared.utils.RemoteLog;

import retrofit2.Call;
import retrofit2.Response;

public abstract class BaseOperationUserLogin extends BaseOperation<LoginResponse> {
    private static final String TAG = BaseOperationUserLogin.class.getSimpleName();

    protected Call<LoginResponse> mCall;

    public void execute(@NonNull String sUsername, @NonNull String sPassword) {
        // Cancelling the earlier call first leaves only the latest login live, but Retrofit
        // reports a cancelled call through onFailure, so the callback may still get onError for
        // it.
        if (mCall != null) {
            mCall.cancel();
        }

        // A fresh call is built on every execute because a Retrofit Call can be enqueued only
        // once.
        mCall = getLoginCall(sUsername, sPassword);

        mCall.enqueue(new retrofit2.Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                RemoteLog.d("user login - status =", String.valueOf(response.code()));

                LoginResponse loginResponse = response.body();

                BaseOperation.Callback<LoginResponse> callback = getCallback();
                // A response without a parsed body, which Retrofit gives for non-2xx codes,
                // reaches neither onSuccess nor onError.
                if (callback != null && loginResponse != null) {
                    callback.onSuccess(true, loginResponse);
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                RemoteLog.d(TAG, t.getMessage());

                BaseOperation.Callback<LoginResponse> callback = getCallback();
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

    protected abstract Call<LoginResponse> getLoginCall(@NonNull String sUsername, @NonNull String sPassword);
}

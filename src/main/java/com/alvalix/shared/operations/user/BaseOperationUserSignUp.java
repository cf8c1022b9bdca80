/*
 * Runs a registration request asynchronously with username, first name, last name and password,
 * and passes the RegistrationResponse or the failure to the callback from BaseOperation.
 * Subclasses build the call in getRegistrationCall. Only one call is live at a time: mCall,
 * private here, holds it so that a new execute or cancel can stop it.
 */
package com.alvalix.shared.operations.user;

import android.support.annotation.NonNull;
import android.util.Log;

import com.alvalix.shared.models.remote.user.RegistrationResponse;
import com.alvalix.shared.operations.BaseOperation;
import com.alvalix.shared.utils.RemoteLog;

import retrofit2.Call;
import retrofit2.Response;

public abstract class BaseOperationUserSignUp extends BaseOperation<RegistrationResponse> {
    private static final String TAG = BaseOperationUserSignUp.class.getSimpleName();
    private Call<RegistrationResponse> mCall;

    public BaseOperationUserSignUp() {
    }

    public void execute(@NonNull String username, @NonNull String firstName, @NonNull String lastName,
                        @NonNull String password) {
        // Any call still running is cancelled before the new one starts, and Retrofit then
        // delivers that cancellation to onFailure, which forwards it to onError.
        if (mCall != null) {
            mCall.cancel();
        }
        mCall = getRegistrationCall(username, firstName, lastName, password);

        mCall.enqueue(new retrofit2.Callback<RegistrationResponse>() {
            @Override
            public void onResponse(Call<RegistrationResponse> call,
                                   Response<RegistrationResponse> response) {
                // The whole Response description goes to logcat only, unlike the failure branch,
                // which goes through RemoteLog.
                Log.d("response Signup", response.toString());
                RegistrationResponse userRegistrationResponse = response.body();
                // The callback is read when the reply arrives, not when execute ran, and a missing
                // body skips it entirely.
                BaseOperation.Callback<RegistrationResponse> callback = getCallback();
                if (callback != null && userRegistrationResponse != null) {
                    callback.onSuccess(true, userRegistrationResponse);
                }
            }

            @Override
            public void onFailure(Call<RegistrationResponse> call, Throwable t) {
                RemoteLog.d(TAG, t.getMessage());
                BaseOperation.Callback<RegistrationResponse> callback = getCallback();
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

    protected abstract Call<RegistrationResponse> getRegistrationCall(
            @NonNull String username, @NonNull String firstName, @NonNull String lastName,
            @NonNull String password);
}

/*
 * Builds each of the three device-token calls by delegating to the matching method of the object
 * CSAApiClient.getInstance() returns. No call is run here, so the caller must enqueue or execute
 * the returned Call itself.
 */
package com.alvalix.shared.operations.user;

import android.support.annotation.NonNull;

import com.alvalix.shared.api.csa.CSAApiClient;
import com.alvalix.shared.models.remote.user.NotificationResponse;

import retrofit2.Call;

public class OperationDeviceToken extends BaseOperationDeviceToken {

    @Override
    public Call<NotificationResponse> getUpdateDeviceTokenCall(@NonNull String registrationID,
                                                               @NonNull String deviceToken) {

        // Arguments keep their order, registration ID first and then the token.
        return CSAApiClient.getInstance().updateDeviceToken(registrationID, deviceToken);
    }

    @Override
    public Call<NotificationResponse> getSendDeviceTokenCall(@NonNull String deviceToken) {

        return CSAApiClient.getInstance().sendDeviceToken(deviceToken);
    }

    @Override
    public Call<NotificationResponse> getDisableDeviceTokenCall(@NonNull String deviceToken) {

        return CSAApiClient.getInstance().disableDeviceToken(deviceToken);
    }
}

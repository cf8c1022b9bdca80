/*
 * Declares three factories that each build, but do not run, a Retrofit call returning a
 * NotificationResponse: one updates a token under a registration ID, one sends a token and one
 * disables it.
 */
package com.alvalix.shared.operations.user;

import android.support.annotation.NonNull;

import com.alvalix.shared.models.remote.user.NotificationResponse;

import retrofit2.Call;

public abstract class BaseOperationDeviceToken {

    public abstract Call<NotificationResponse> getUpdateDeviceTokenCall(@NonNull String registrationID,
                                                                        @NonNull String deviceToken);

    public abstract Call<NotificationResponse> getSendDeviceTokenCall(@NonNull String deviceToken);

    public abstract Call<NotificationResponse> getDisableDeviceTokenCall(@NonNull String deviceToken);
}

/*
 * Supplies the login call for BaseOperationUserLogin by passing the username and password
 * unchanged to the login method of CSAApiClient.getInstance().
 */
package com.alvalix.shared.operations.user;

import android.support.annotation.NonNull;

import com.alvalix.shared.api.csa.CSAApiClient;
import com.alvalix.shared.models.remote.user.LoginResponse;

import retrofit2.Call;

public class OperationUserLogin extends BaseOperationUserLogin {

    @Override
    protected Call<LoginResponse> getLoginCall(@NonNull String sUsername, @NonNull String sPassword) {

        return CSAApiClient.getInstance().login(sUsername, sPassword);
    }
}

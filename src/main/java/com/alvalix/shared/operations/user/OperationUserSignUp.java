/*
 * Supplies the registration call for BaseOperationUserSignUp by passing username, first name, last
 * name and password, in that order, to the signUp method of CSAApiClient.getInstance(). The base
 * class then enqueues the returned call.
 */
package com.alvalix.shared.operations.user;

import android.support.annotation.NonNull;

import com.alvalix.shared.api.csa.CSAApiClient;
import com.alvalix.shared.models.remote.user.RegistrationResponse;

import retrofit2.Call;

public class OperationUserSignUp extends BaseOperationUserSignUp {

    @Override
    protected Call<RegistrationResponse> getRegistrationCall(@NonNull String username,
                                                             @NonNull String firstName,
                                                             @NonNull String lastName, @NonNull String password) {

        return CSAApiClient.getInstance().signUp(username, firstName, lastName, password);
    }
}

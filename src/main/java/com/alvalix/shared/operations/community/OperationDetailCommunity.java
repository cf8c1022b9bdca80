/*
 * Supplies the base class with its community detail request, asking the shared CSAApiClient
 * instance for the id passed to execute each time it runs.
 */
package com.alvalix.shared.operations.community;

import android.support.annotation.NonNull;

import com.alvalix.shared.api.csa.CSAApiClient;
import com.alvalix.shared.models.remote.community.DetailCommunityResponse;

import retrofit2.Call;

public class OperationDetailCommunity extends BaseOperationDetailCommunity {

    @Override
    protected Call<DetailCommunityResponse> getDetailCommunityCall(@NonNull String id) {
        return CSAApiClient.getInstance().getDetailCommunity(id);
    }
}

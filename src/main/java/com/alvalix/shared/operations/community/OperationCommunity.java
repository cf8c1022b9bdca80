/*
 * Supplies the base class with its community request, which it takes from the shared CSAApiClient
 * instance each time execute runs.
 */
package com.alvalix.shared.operations.community;

import com.alvalix.shared.api.csa.CSAApiClient;
import com.alvalix.shared.models.remote.community.CommunityResponse;

import retrofit2.Call;

public class OperationCommunity extends BaseOperationCommunity {

    @Override
    protected Call<CommunityResponse> getCommunityCall() {
        return CSAApiClient.getInstance().getCommunity();
    }
}

/*
 * Feeds BaseOperationHome the call from getSliders on the CSAApiClient returned by getInstance and
 * inherits all request and reply handling.
 */
package com.alvalix.shared.operations.general;

import com.alvalix.shared.api.csa.CSAApiClient;
import com.alvalix.shared.models.remote.general.SlidersResponse;

import retrofit2.Call;

public class OperationSlidersHome extends BaseOperationHome {
    @Override
    protected Call<SlidersResponse> getSlidersCall() {
        return CSAApiClient.getInstance().getSliders();
    }
}

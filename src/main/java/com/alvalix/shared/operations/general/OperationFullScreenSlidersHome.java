/*
 * Feeds BaseOperationHome the call from getFullScreenSliders on the CSAApiClient returned by
 * getInstance; cancelling and delivering the slider list are inherited.
 */
package com.alvalix.shared.operations.general;

import com.alvalix.shared.api.csa.CSAApiClient;
import com.alvalix.shared.models.remote.general.SlidersResponse;

import retrofit2.Call;

public class OperationFullScreenSlidersHome extends BaseOperationHome {
    @Override
    protected Call<SlidersResponse> getSlidersCall() {
        return CSAApiClient.getInstance().getFullScreenSliders();
    }
}

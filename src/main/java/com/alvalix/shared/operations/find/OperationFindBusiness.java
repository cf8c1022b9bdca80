/*
 * Supplies the business lookup by asking the CSAApiClient returned by getInstance for
 * getFindBusiness with the listing id, leaving the reply to BaseOperationFindBusiness.
 */
package com.alvalix.shared.operations.find;

import android.support.annotation.NonNull;

import com.alvalix.shared.api.csa.CSAApiClient;
import com.alvalix.shared.models.remote.find.FindBusinessResponse;

import retrofit2.Call;

public class OperationFindBusiness extends BaseOperationFindBusiness {

    @Override
    protected Call<FindBusinessResponse> getFindBusinessCall(@NonNull String listingId) {
        return CSAApiClient.getInstance().getFindBusiness(listingId);
    }

}

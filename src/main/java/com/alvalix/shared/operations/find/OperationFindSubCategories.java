/*
 * Builds the subcategory request by passing fatherId unchanged to getSubCategories on the
 * CSAApiClient returned by getInstance, while BaseOperationFindSubCategories handles enqueueing,
 * cancelling and the reply.
 */
package com.alvalix.shared.operations.find;

import android.support.annotation.NonNull;

import com.alvalix.shared.api.csa.CSAApiClient;
import com.alvalix.shared.models.remote.find.FindSubCategoriesResponse;

import retrofit2.Call;

public class OperationFindSubCategories extends BaseOperationFindSubCategories {
    @Override
    protected Call<FindSubCategoriesResponse> getSubCategoriesCall(@NonNull String fatherId) {
        return CSAApiClient.getInstance().getSubCategories(fatherId);
    }
}

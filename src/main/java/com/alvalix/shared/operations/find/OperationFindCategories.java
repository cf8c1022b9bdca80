/*
 * Supplies the category call from getCategories on the CSAApiClient returned by getInstance;
 * BaseOperationFindCategories handles enqueueing, cancelling and the reply.
 */
package com.alvalix.shared.operations.find;

import com.alvalix.shared.api.csa.CSAApiClient;
import com.alvalix.shared.models.remote.find.FindCategoriesResponse;

import retrofit2.Call;

public class OperationFindCategories extends BaseOperationFindCategories {

    @Override
    protected Call<FindCategoriesResponse> getFindCategoriesCall() {
        return CSAApiClient.getInstance().getCategories();
    }

}

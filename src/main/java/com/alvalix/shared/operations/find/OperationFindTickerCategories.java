/*
 * Reuses the category handling of BaseOperationFindCategories but fetches through
 * getTickerCategories on the CSAApiClient from getInstance, always passing the fixed argument 10.
 */
package com.alvalix.shared.operations.find;

import com.alvalix.shared.api.csa.CSAApiClient;
import com.alvalix.shared.models.remote.find.FindCategoriesResponse;

import retrofit2.Call;

public class OperationFindTickerCategories extends BaseOperationFindCategories {

    @Override
    protected Call<FindCategoriesResponse> getFindCategoriesCall() {
        return CSAApiClient.getInstance().getTickerCategories(10);
    }

}

/*
 * Supplies the news categories request from the SAG API client's getInstance, leaving response
 * handling and cancellation to the base class.
 */
package com.alvalix.shared.operations.news;

import com.alvalix.shared.api.sag.SAGApiClient;
import com.alvalix.shared.models.remote.news.NewsCategoriesResponse;

import retrofit2.Call;

public class OperationNewsCategories extends BaseOperationNewsCategories {

    @Override
    protected Call<NewsCategoriesResponse> getNewsCategoriesCall() {
        return SAGApiClient.getInstance().getNewsCategories();
    }
}

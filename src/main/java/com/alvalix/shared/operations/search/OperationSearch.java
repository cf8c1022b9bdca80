/*
 * Supplies the search request by passing the term unchanged to the CSA API client's getInstance,
 * while result handling and cancellation live in BaseOperationSearch.
 */
package com.alvalix.shared.operations.search;

import android.support.annotation.NonNull;

import com.alvalix.shared.api.csa.CSAApiClient;
import com.alvalix.shared.models.remote.search.SearchResponse;

import retrofit2.Call;

public class OperationSearch extends BaseOperationSearch {

    @Override
    protected Call<SearchResponse> getSearchCall(@NonNull String search) {
        return CSAApiClient.getInstance().search(search);
    }
}

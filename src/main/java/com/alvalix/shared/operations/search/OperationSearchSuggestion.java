/*
 * Supplies the suggestion request from the CSA API client's getInstance as a raw ResponseBody,
 * which BaseOperationSearchSuggestion then reads line by line.
 */
package com.alvalix.shared.operations.search;

import android.support.annotation.NonNull;

import com.alvalix.shared.api.csa.CSAApiClient;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class OperationSearchSuggestion extends BaseOperationSearchSuggestion {

    @Override
    protected Call<ResponseBody> getSearchSuggestionCall(@NonNull String search) {
        return CSAApiClient.getInstance().searchSuggestion(search);
    }
}

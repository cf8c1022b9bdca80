/*
 * Builds the news teasers request from the SAG API client's getInstance, passing the start index
 * and category code through unchanged, while delivery and cancellation stay in the base class.
 */
package com.alvalix.shared.operations.news;

import android.support.annotation.NonNull;

import com.alvalix.shared.api.sag.SAGApiClient;
import com.alvalix.shared.models.remote.news.NewsTeasersResponse;

import retrofit2.Call;

public class OperationNewsTeasers extends BaseOperationNewsTeasers {

    @Override
    protected Call<NewsTeasersResponse> getNewsTeasersCall(int startIndex, @NonNull String categoryCode) {
        return SAGApiClient.getInstance().getNewsTeasers(startIndex, categoryCode);
    }
}

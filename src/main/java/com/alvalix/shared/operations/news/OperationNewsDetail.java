/*
 * Builds the news detail request by passing the article URL unchanged to the SAG API client's
 * getInstance, while the base class handles delivery and cancellation.
 */
package com.alvalix.shared.operations.news;

import android.support.annotation.NonNull;

import com.alvalix.shared.api.sag.SAGApiClient;
import com.alvalix.shared.models.remote.news.NewsDetailsResponse;

import retrofit2.Call;

public class OperationNewsDetail extends BaseOperationNewsDetail {

    @Override
    protected Call<NewsDetailsResponse> getNewsDetailCall(@NonNull String articleUrl) {
        return SAGApiClient.getInstance().getNewsDetails(articleUrl);
    }
}

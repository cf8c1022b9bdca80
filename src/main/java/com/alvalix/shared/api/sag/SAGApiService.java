/*
 * Declares the three news endpoints for Retrofit: a fixed category path, a paged teaser list
 * taking category and start values, and an article fetch whose URL is supplied at call time.
 */
package com.alvalix.shared.api.sag;

import com.alvalix.shared.models.remote.news.NewsCategoriesResponse;
import com.alvalix.shared.models.remote.news.NewsDetailsResponse;
import com.alvalix.shared.models.remote.news.NewsTeasersResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface SAGApiService {
	// region News
	@GET("section/sag?template=jsonnavigation")
	Call<NewsCategoriesResponse> getNewsCategories();

	@GET("section/jsonnewslist")
	Call<NewsTeasersResponse> getNewsTeasers(@Query("category") String categoryCode,
	                                         @Query("start") int startIndex);

	@GET
	Call<NewsDetailsResponse> getNewsDetails(@Url String articleUrl);
	// endregion
}

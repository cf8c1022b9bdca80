/*
 * Singleton client for the news backend, built the same way as the directory client. Its Gson uses
 * DateAdapter for Date fields and HtmlStringAdapter for HtmlContent fields, so the response models
 * receive converted dates and decoded HTML. Methods return unexecuted Calls; only getNewsDetails
 * changes its argument before passing it on.
 */
package com.alvalix.shared.api.sag;

import android.support.annotation.NonNull;

import com.alvalix.shared.api.RetrofitGenerator;
import com.alvalix.shared.api.adapter.DateAdapter;
import com.alvalix.shared.api.adapter.HtmlStringAdapter;
import com.alvalix.shared.models.local.general.HtmlContent;
import com.alvalix.shared.models.remote.news.NewsCategoriesResponse;
import com.alvalix.shared.models.remote.news.NewsDetailsResponse;
import com.alvalix.shared.models.remote.news.NewsTeasersResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

import retrofit2.Call;
import retrofit2.Retrofit;

public class SAGApiClient {

	// region Constants
	private static final String BASE_URL = "http://news-api.example/";

	/**
	 * Query suffix that getNewsDetails appends to article URLs; its endsWith check stops the
	 * suffix being added twice.
	 */
	private static final String JSON_ARTICLE_QUERY = "?template=jsonart";
	// endregion

	// region Members
	private static volatile SAGApiClient sInstance;
	private SAGApiService mApiService;

	/**
	 * registerTypeAdapter matches exact types, so only fields declared as Date or HtmlContent go
	 * through these adapters, and every other field uses Gson's defaults.
	 */
	private Gson mGson = new GsonBuilder()
			.registerTypeAdapter(Date.class, new DateAdapter())
			.registerTypeAdapter(HtmlContent.class, new HtmlStringAdapter())
			.create();
	// endregion

	// region Constructor
	public static SAGApiClient getInstance() {
		// Same double-checked locking as CSAApiClient; volatile stops other threads from seeing a
		// half-built instance.
		if (sInstance == null) {
			synchronized (SAGApiClient.class) {
				if (sInstance == null) {
					sInstance = new SAGApiClient();
				}
			}
		}
		return sInstance;
	}

	/**
	 * Sets the same JVM-wide keep-alive property as CSAApiClient, so whichever client is created
	 * first already affects requests from the other.
	 */
	private SAGApiClient() {
		// Disable HTTP keep-alive connections
		System.setProperty("http.keepAlive", "false");
		final Retrofit retrofit = RetrofitGenerator.createRetrofit(BASE_URL, mGson);
		mApiService = retrofit.create(SAGApiService.class);
	}
	// endregion

	// region Public API

	public Call<NewsCategoriesResponse> getNewsCategories() {
		return mApiService.getNewsCategories();
	}

	public Call<NewsTeasersResponse> getNewsTeasers(final int startIndex, @NonNull String categoryCode) {
		// The argument order differs from the service signature, which takes the category first
		// and then start.
		return mApiService.getNewsTeasers(categoryCode, startIndex);
	}

	public Call<NewsDetailsResponse> getNewsDetails(@NonNull String articleUrl) {
		// Example: article/123 becomes article/123?template=jsonart, while a URL already ending in
		// ?template=jsonart is sent unchanged.
		if (!articleUrl.endsWith(JSON_ARTICLE_QUERY)) {
			articleUrl += JSON_ARTICLE_QUERY;
		}
		return mApiService.getNewsDetails(articleUrl);
	}

	// endregion
}

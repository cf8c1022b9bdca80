package com.alvalix.shared.api;

import com.google.gson.Gson;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit instance each API client creates its service from.
 */
public class RetrofitGenerator {

	// region Constants
	/**
	 * When this system property is set, its value (ending in "/") replaces the base URL the
	 * client gives, e.g. to point the app at a server on this machine.
	 */
	public static final String BASE_URL_PROPERTY = "api.base.url";
	// endregion

	// region Public API
	public static Retrofit createRetrofit(String baseUrl, Gson gson) {
		return new Retrofit.Builder()
				.baseUrl(System.getProperty(BASE_URL_PROPERTY, baseUrl))
				.addConverterFactory(GsonConverterFactory.create(gson))
				.build();
	}
	// endregion
}

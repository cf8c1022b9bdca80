/*
 * Declares the directory backend's HTTP endpoints for Retrofit, which builds the implementation at
 * runtime and turns each annotated parameter into a query value or a request body. Fourteen of the
 * seventeen methods hit the same api2.php script and rely on resource, and sometimes searchBy or
 * operation, to choose what it does. The strings CSAApiClient passes must therefore match what the
 * server accepts. Retrofit leaves a null Query value out of the URL, while primitive int, double
 * and boolean parameters are always written, booleans as true or false.
 */
package com.alvalix.shared.api.csa;

import com.alvalix.shared.models.remote.community.CommunityResponse;
import com.alvalix.shared.models.remote.community.DetailCommunityResponse;
import com.alvalix.shared.models.remote.find.FindBusinessResponse;
import com.alvalix.shared.models.remote.find.FindCategoriesResponse;
import com.alvalix.shared.models.remote.find.FindSubCategoriesResponse;
import com.alvalix.shared.models.remote.general.SlidersResponse;
import com.alvalix.shared.models.remote.map.MapBusinessResponse;
import com.alvalix.shared.models.remote.search.SearchResponse;
import com.alvalix.shared.models.remote.search.TimeLineResponse;
import com.alvalix.shared.models.remote.user.LoginCredentials;
import com.alvalix.shared.models.remote.user.LoginResponse;
import com.alvalix.shared.models.remote.user.NotificationResponse;
import com.alvalix.shared.models.remote.user.RegistrationCredentials;
import com.alvalix.shared.models.remote.user.RegistrationResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * For the api2.php endpoints, the query values alone set what the server does. getCommunity and
 * getDetailCommunity, for example, share a path and differ only in resource and in sending page or
 * id.
 */
public interface CSAApiService {
	// region Community
	@GET("API/api2.php")
	Call<CommunityResponse> getCommunity(@Query("key") String apiKey,
	                                     @Query("resource") String resource,
	                                     @Query("page") int page);

	/**
	 * communityId is sent as id, the same query name getFindBusiness uses for a listing.
	 */
	@GET("API/api2.php")
	Call<DetailCommunityResponse> getDetailCommunity(@Query("key") String apiKey,
	                                                 @Query("resource") String resource,
	                                                 @Query("id") String communityId);
	// endregion

	// region Home
	@GET("API/api2.php")
	Call<SlidersResponse> getSliders(@Query("key") String apiKey,
	                                 @Query("resource") String resource);

	/**
	 * Same path as getSliders; the two extra values narrow the result. From CSAApiClient the query
	 * ends in resource=slider&total_results=1&withPortraitImage=true, in parameter order.
	 */
	@GET("API/api2.php")
	Call<SlidersResponse> getFullScreenSliders(@Query("key") String apiKey,
	                                           @Query("resource") String resource,
	                                           @Query("total_results") int results,
	                                           @Query("withPortraitImage") boolean withPortraitImage);
	// endregion

	// region Find Business
	@GET("API/api2.php")
	Call<FindBusinessResponse> getFindBusiness(@Query("key") String apiKey,
	                                           @Query("resource") String resource,
	                                           @Query("id") String listingId);

	/**
	 * getCategories and getTickerCategories share a return type and path; only the with_ticker and
	 * total_results values tell them apart.
	 */
	@GET("API/api2.php")
	Call<FindCategoriesResponse> getCategories(@Query("key") String apiKey,
	                                           @Query("resource") String resource);

	/**
	 * with_ticker and total_results are always written, because both are primitives.
	 */
	@GET("API/api2.php")
	Call<FindCategoriesResponse> getTickerCategories(@Query("key") String apiKey,
	                                                 @Query("resource") String resource,
	                                                 @Query("with_ticker") boolean withTicker,
	                                                 @Query("total_results") int resultsAmount);

	/**
	 * Doubles are written in Java's string form, so a latitude of 40.5 goes out as drawLat0=40.5.
	 * The nine values appear in the query in parameter order.
	 */
	@GET("API/api2.php")
	Call<MapBusinessResponse> getMapBusiness(@Query("key") String apiKey,
	                                         @Query("resource") String resource,
	                                         @Query("searchBy") String searchBy,
	                                         @Query("drawLat0") double drawLatitud0,
	                                         @Query("drawLat1") double drawLatitud1,
	                                         @Query("drawLong0") double drawLongitud0,
	                                         @Query("drawLong1") double drawLongitud1,
	                                         @Query("myLat") double myLatitud,
	                                         @Query("myLong") double myLongitud);

	/**
	 * Shares its path with getCategories but returns FindSubCategoriesResponse; in practice the
	 * father_id value is what differs between the two calls.
	 */
	@GET("API/api2.php")
	Call<FindSubCategoriesResponse> getSubCategories(@Query("key") String apiKey,
	                                                 @Query("resource") String resource,
	                                                 @Query("father_id") String categoryId);
	// endregion

	// region Search
	@GET("API/api2.php")
	Call<SearchResponse> search(@Query("key") String apiKey,
	                            @Query("resource") String resource,
	                            @Query("searchBy") String searchBy,
	                            @Query("keyword") String keyword);

	/**
	 * A separate script with its own parameter names (module, q, limit) and no key. A ResponseBody
	 * return type bypasses the Gson converter, so the body arrives unparsed.
	 */
	@GET("autocomplete_keyword.php")
	Call<ResponseBody> searchSuggestion(@Query("module") String module,
	                                    @Query("q") String query,
	                                    @Query("limit") int suggestionsAmount);
    // endregion

    // region Time Line
    @GET("API/api2.php")
    Call<TimeLineResponse> getTimeLines(@Query("key") String apiKey,
                                        @Query("page") int page,
                                        @Query("resource") String resource,
                                        @Query("searchBy") String searchBy,
                                        @Query("category_id") String categoryId);
    // endregion

    // region User
    @POST("iapp/m6400/profile/login.json.php")
    Call<LoginResponse> login(@Body LoginCredentials loginCredentials);

    /**
     * Both profile endpoints POST the credentials object as the request body through Retrofit's
     * converter. They send no key query value and sit under a different path from api2.php.
     */
    @POST("iapp/m6400/profile/add.json.php")
    Call<RegistrationResponse> signUp(@Body RegistrationCredentials registrationCredentials);
    // endregion

    // region Notifications
    @POST("API/api2.php")
    Call<NotificationResponse> sendDeviceToken(@Query("key") String apiKey,
                                               @Query("resource") String resource,
                                               @Query("operation") String operation,
                                               @Query("device_token") String deviceToken,
                                               @Query("device_os") String os);

    /**
     * The notification calls are POSTs but carry every value as a URL query parameter and no body.
     * Update sends id and status in addition to what sendDeviceToken sends.
     */
    @POST("API/api2.php")
    Call<NotificationResponse> updateDeviceToken(@Query("key") String apiKey,
                                                 @Query("resource") String resource,
                                                 @Query("operation") String operation,
                                                 @Query("id") String id,
                                                 @Query("device_token") String deviceToken,
                                                 @Query("status") String status,
                                                 @Query("device_os") String os);

    /**
     * Sends neither id nor device_os, so the token is the only value besides key, resource and
     * operation.
     */
    @POST("API/api2.php")
    Call<NotificationResponse> disableDeviceToken(@Query("key") String apiKey,
                                                  @Query("resource") String resource,
                                                  @Query("operation") String operation,
                                                  @Query("device_token") String deviceToken);
    // endregion
}

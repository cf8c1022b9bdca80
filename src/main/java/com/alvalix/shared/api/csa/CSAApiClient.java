/*
 * Wraps the Retrofit service for the directory backend in a lazily created, process-wide
 * singleton, and fills in the fixed arguments each endpoint needs so callers pass only their own
 * values. Most requests go to one script and are told apart by the resource query value plus, for
 * some, a searchBy or operation value taken from the constants here. Each method returns an
 * unexecuted Call, so the caller chooses between execute and enqueue and handles the response.
 */
package com.alvalix.shared.api.csa;

import android.support.annotation.NonNull;

import com.alvalix.shared.api.RetrofitGenerator;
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
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;

public class CSAApiClient {

	// region Constants
	private static final String BASE_URL = "https://www.directory-api.example/";
	/**
	 * These are the searchBy values. Within this class each is sent by one method only: category
	 * by getTimeLines, keyword by search, and map by getMapBusiness.
	 */
	public static final String SEARCH_BY_CATEGORY = "category";
	public static final String SEARCH_BY_KEYWORD = "keyword";
	public static final String SEARCH_BY_MAP = "map";
	/**
	 * OS and status reported with device tokens; the status is sent only by updateDeviceToken.
	 */
	private static final String DEVICE_STATUS = "A";
	private static final String DEVICE_OS = "Android";

	/**
	 * Operation codes for the notification_users resource, one per token method: add for
	 * sendDeviceToken, upd for updateDeviceToken and dis for disableDeviceToken.
	 */
	private static final String OPERATION_ADD = "add";
	private static final String OPERATION_UPDATE = "upd";
	private static final String OPERATION_DISABLE = "dis";

	/**
	 * Sent as the key query value on every api2.php request; the suggestion, login and sign-up
	 * calls do not send it.
	 */
	private static final String API_KEY = "YOUR_API_KEY";
	/**
	 * Resource names that select which kind of data the api2.php script returns.
	 */
	private static final String COMMUNITY = "community";
	private static final String SLIDER = "slider";
	private static final String LISTING = "listing";
	private static final String LISTING_CATEGORY = "listing_category";
	private static final String LISTING_COMMUNITY = "listing_community";
	private static final String NOTIFICATION_USERS = "notification_users";

	// endregion

	// region Members
	private static volatile CSAApiClient sInstance;
	/**
	 * Retrofit-generated implementation of CSAApiService, set once in the constructor and used by
	 * every public method.
	 */
	private CSAApiService mApiService;
	/**
	 * Plain Gson with no custom adapters, unlike the news client. Field initialisers run before
	 * the constructor body, so it is ready when handed to RetrofitGenerator.
	 */
	private Gson mGson = new GsonBuilder().create();
	// endregion

	// region Constructor
	public static CSAApiClient getInstance() {
		// Double-checked locking. The unsynchronised first check skips the lock once the instance
		// exists, and the second check inside the lock stops two threads that both saw null from
		// building two clients. Volatile makes the finished object visible to other threads.
		if (sInstance == null) {
			synchronized (CSAApiClient.class) {
				if (sInstance == null) {
					sInstance = new CSAApiClient();
				}
			}
		}
		return sInstance;
	}

	/**
	 * The keep-alive property is JVM-wide, so creating this client changes it for all code in the
	 * process, not only for these requests.
	 */
	private CSAApiClient() {
		// Disable HTTP keep-alive connections
		System.setProperty("http.keepAlive", "false");
		// Every relative path in CSAApiService resolves against BASE_URL.
		final Retrofit retrofit = RetrofitGenerator.createRetrofit(BASE_URL, mGson);
		mApiService = retrofit.create(CSAApiService.class);
	}
	// endregion

	// region Public API

	// region Community
	public Call<CommunityResponse> getCommunity() {
		// Always asks for page 1; no parameter lets a caller fetch later pages of communities.
		return mApiService.getCommunity(API_KEY, LISTING_COMMUNITY, 1);
	}

	public Call<DetailCommunityResponse> getDetailCommunity(@NonNull String communityId) {
		return mApiService.getDetailCommunity(API_KEY, COMMUNITY, communityId);
	}
	// endregion

	// region Home
	public Call<SlidersResponse> getSliders() {
		return mApiService.getSliders(API_KEY, SLIDER);
	}

	public Call<SlidersResponse> getFullScreenSliders() {
		// Same slider resource as getSliders, but asks for a single result (total_results 1) with
		// withPortraitImage set to true.
		return mApiService.getFullScreenSliders(API_KEY, SLIDER, 1, true);
	}
	// endregion

	// region Find Business
	public Call<FindBusinessResponse> getFindBusiness(@NonNull String listingId) {
		return mApiService.getFindBusiness(API_KEY, LISTING, listingId);
	}

	public Call<FindCategoriesResponse> getCategories() {
		return mApiService.getCategories(API_KEY, LISTING_CATEGORY);
	}

	public Call<FindCategoriesResponse> getTickerCategories(int amount) {
		// with_ticker is fixed to true, and amount is passed on as total_results.
		return mApiService.getTickerCategories(API_KEY, LISTING_CATEGORY, true, amount);
	}

	/**
	 * The first four values are two latitudes and two longitudes of the drawn map area, sent as
	 * drawLat0/1 and drawLong0/1. The last two are sent as myLat and myLong.
	 */
	public Call<MapBusinessResponse> getMapBusiness(double drawLatitud0, double drawLatitud1, double drawLongitud0, double drawLongitud1, double myLatitud, double myLongitud) {
		return mApiService.getMapBusiness(API_KEY, LISTING, SEARCH_BY_MAP, drawLatitud0, drawLatitud1, drawLongitud0, drawLongitud1, myLatitud, myLongitud);
	}

	public Call<FindSubCategoriesResponse> getSubCategories(@NonNull String categoryId) {
		// categoryId is sent under the query name father_id.
		return mApiService.getSubCategories(API_KEY, LISTING_CATEGORY, categoryId);
	}
	// endregion

	// region Search
	public Call<SearchResponse> search(@NonNull String query) {
		return mApiService.search(API_KEY, LISTING, SEARCH_BY_KEYWORD, query);
	}

	public Call<ResponseBody> searchSuggestion(@NonNull String query) {
		// Goes to a separate script without the API key and asks for at most 10 suggestions. It
		// returns the raw body, so the caller must parse it itself and close it after reading, as
		// OkHttp requires.
		return mApiService.searchSuggestion(LISTING, query, 10);
	}
    // endregion

    // region Time Line
    public Call<TimeLineResponse> getTimeLines(final int currentPage, @NonNull String categoryId) {
        // currentPage is passed unchanged as page, so callers keep the page counter.
        return mApiService.getTimeLines(API_KEY, currentPage, LISTING, SEARCH_BY_CATEGORY, categoryId);
    }
    // endregion

    // region User
    public Call<LoginResponse> login(@NonNull String email, @NonNull String password) {
        // The email goes into the username field; the credentials object becomes the POST body.
        final LoginCredentials loginCredentials = new LoginCredentials();
        loginCredentials.username = email;
        loginCredentials.password = password;
        return mApiService.login(loginCredentials);
    }

    public Call<RegistrationResponse> signUp(@NonNull String email, @NonNull String firstName, @NonNull String lastName, @NonNull String password) {
        // As in login, the email fills username, and the whole object is sent as the body.
        final RegistrationCredentials registrationCredentials = new RegistrationCredentials();
        registrationCredentials.username = email;
        registrationCredentials.firstName = firstName;
        registrationCredentials.lastName = lastName;
        registrationCredentials.password = password;
        return mApiService.signUp(registrationCredentials);
    }
    // endregion

    // region Notifications
    public Call<NotificationResponse> sendDeviceToken(@NonNull String deviceToken) {
        // Registers a token with operation add. No id is sent here, unlike updateDeviceToken,
        // which needs an id and also sends status A.
        return mApiService.sendDeviceToken(API_KEY, NOTIFICATION_USERS, OPERATION_ADD, deviceToken, DEVICE_OS);
    }

    public Call<NotificationResponse> updateDeviceToken(@NonNull String id, @NonNull String deviceToken) {
        return mApiService.updateDeviceToken(API_KEY, NOTIFICATION_USERS, OPERATION_UPDATE, id, deviceToken, DEVICE_STATUS, DEVICE_OS);
    }

    public Call<NotificationResponse> disableDeviceToken(@NonNull String deviceToken) {
        // Disables by token alone, sending neither id nor OS.
        return mApiService.disableDeviceToken(API_KEY, NOTIFICATION_USERS, OPERATION_DISABLE, deviceToken);
    }
    // endregion

    // endregion
}

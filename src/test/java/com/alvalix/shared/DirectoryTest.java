/*
 * Drives the directory screens of MenuActivity through drawer taps, view clicks and looper runs,
 * against the API server that AppTest starts, and checks the rows, texts and outgoing intents that
 * result. Each test starts the menu with startMenu, opens a screen by drawer position or by a
 * button, and then finds the screen on top by its fragment tag, such as finditFragment or
 * BusinessFragment. Loads finish on other threads, so after a tap the test waits with waitFor
 * until the expected rows or texts appear. withDirectoryAt points the directory client at another
 * base URL for the span of a block and restores it in finally.
 */
package com.alvalix.shared;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alvalix.shared.activities.GalleryViewActivity;
import com.alvalix.shared.activities.MenuActivity;
import com.alvalix.shared.activities.WebViewActivity;
import com.alvalix.shared.api.csa.CSAApiClient;
import com.alvalix.shared.fragments.MapFragment;
import com.alvalix.shared.models.local.find.Business;
import com.alvalix.shared.models.local.search.Detail;
import com.alvalix.shared.operations.BaseOperation;
import com.alvalix.shared.operations.search.OperationSearch;
import com.alvalix.shared.utils.JsonUtil;
import com.alvalix.shared.utils.prefs.PrefKeys;
import com.alvalix.shared.utils.prefs.Prefs;
import com.alvalix.shared.utils.storage.DataManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The directory screens against the API stand-in server: home, find, business, favourites,
 * discover, map and search.
 */
public class DirectoryTest extends AppTest {

	// Drawer rows after the gazette and the server's three news categories.
	private static final int HOME = 4, FIND = 5, DISCOVER = 6, MAP = 7;

	/**
	 * Tapping slide 1 does two things: tapSlide reports the slideshow's count of three, and the
	 * tap opens the business behind that slide. The Connect and Favourites buttons then replace
	 * the screen with the fragments tagged ConnectFragment and FavoritesFragment.
	 */
	@Test
	public void homeSlideOpensItsBusinessAndButtonsOpenSocialAndFavourites() {
		MenuActivity menu = startMenu(new Intent());
		assertEquals(3, tapSlide(menu, 1));
		assertEquals("Sunrise Bakery", businessTitle(menu));

		View home = fragment(menu, "homeFragment").getView();
		home.findViewById(R.id.btnConnect).performClick();
		idle();
		WebView social = fragment(menu, "ConnectFragment").getView().findViewById(R.id.webview_data);
		// The shadow WebView records the last URL handed to it, and that URL shows which page the
		// Connect screen asked for.
		assertEquals("http://www.city-portal.example/social/", shadowOf(social).getLastLoadedUrl());
		home.findViewById(R.id.btnFavorites).performClick();
		idle();
		assertNotNull(fragment(menu, "FavoritesFragment"));
	}

	@Test
	public void findOpensSubcategoriesOrTheListingOfACategoryWithNone() {
		MenuActivity menu = startMenu(new Intent());
		clickDrawer(menu, FIND);
		ListView categories = list(fragment(menu, "finditFragment"));
		// getChildCount counts only the rows laid out on screen. Waiting for 4 therefore also
		// means that column, which reads laid-out children, sees all four categories.
		assertTrue(waitFor(() -> categories.getChildCount() == 4));
		assertEquals(asList("Food & Drink", "Shopping", "Health & Fitness", "Services"), column(categories, R.id.categoryTitle));

		// Health & Fitness has no subcategories: its listing opens.
		click(categories, 2);
		ListView listing = list(fragment(menu, "DetailFragment"));
		assertTrue(waitFor(() -> listing.getChildCount() == 2));
		assertEquals(asList("Riverbend Fitness Centre", "Lakeside Yoga Studio"), column(listing, R.id.detailName));
		// Back pops the listing, so the next click lands on the category list again.
		menu.onBackPressed();
		idle();

		// Services has three; the one with no active listings opens nothing.
		click(categories, 3);
		ListView subcategories = list(fragment(menu, "SubFindItFragment"));
		assertTrue(waitFor(() -> subcategories.getChildCount() == 3));
		assertEquals(asList("Home Repair", "Auto", "Moving & Storage"), column(subcategories, R.id.categoryTitle));
		click(subcategories, 2);
		// Nothing is pushed for the subcategory with no active listings. The null check holds
		// because the earlier listing was popped by the back press.
		assertNull(fragment(menu, "DetailFragment"));
		click(subcategories, 1);
		ListView auto = list(fragment(menu, "DetailFragment"));
		assertTrue(waitFor(() -> auto.getChildCount() == 1));
		assertEquals(asList("Quick Lube Auto Care"), column(auto, R.id.detailName));
	}

	@Test
	public void listingLoadsNextPageSortsByNameAndOpensMapOrBusiness() throws Exception {
		MenuActivity menu = startMenu(new Intent());
		click(foodAndDrink(menu), 0);
		Fragment restaurants = fragment(menu, "DetailFragment");
		ListView listing = list(restaurants);

		// Three a page: the first page's rows all fit, so its end is in view and the next page loads.
		assertTrue(waitFor(() -> listing.getCount() == 4));
		// names builds every row from the adapter, so the fourth row, the one from page 2, counts
		// even if it is not laid out.
		assertEquals(asList("Maple Table Bistro", "Golden Wok", "Riverside Grill", "Harbour Fish and Chips"), names(listing));

		// The list has not been scrolled, so child 0 is the row at position 0, Maple Table Bistro.
		listing.getChildAt(0).findViewById(R.id.txtViewInMap).performClick();
		idle();
		assertEquals("Maple Table Bistro", text(fragment(menu, "MapItemFragment").getView(), R.id.mapInfoTitle));
		menu.onBackPressed();
		idle();

		// Back from another screen: the listing reloads from page 1 and pages on again.
		Adapter before = listing.getAdapter();
		// A pause and then a resume through instrumentation act like leaving for another screen
		// and coming back. The listing then builds a new adapter, which is why the wait compares
		// it against before.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(menu);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(menu);
		assertTrue(waitFor(() -> listing.getAdapter() != before && listing.getCount() == 4));

		// The fake menu item carries the sort action's id, so the fragment's options handler runs
		// as if the toolbar entry had been picked.
		restaurants.onOptionsItemSelected(new RoboMenuItem(R.id.action_alphabetically));
		idle();
		assertEquals(asList("Golden Wok", "Harbour Fish and Chips", "Maple Table Bistro", "Riverside Grill"), names(listing));
		// After the alphabetical sort, position 1 is Harbour Fish and Chips, the business checked
		// next.
		click(listing, 1);
		assertEquals("Harbour Fish and Chips", businessTitle(menu));

		// It has no website and no email: their rows open nothing, though a mail app is installed.
		ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
		// A compose activity with a mailto SENDTO filter is registered. This way a missing email
		// intent cannot come from there being no app to take it.
		IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
		mailto.addCategory(Intent.CATEGORY_DEFAULT);
		mailto.addDataScheme("mailto");
		shadowOf(menu.getPackageManager()).addActivityIfNotPresent(mail);
		shadowOf(menu.getPackageManager()).addIntentFilterForActivity(mail, mailto);
		// Earlier started intents are cleared so that assertGoesOut, which reads the next started
		// intent, sees only what these two clicks start.
		shadowOf(menu).clearNextStartedActivities();
		View harbour = fragment(menu, "BusinessFragment").getView();
		// A null expected intent registers no handler and requires that the click starts nothing.
		assertGoesOut(menu, harbour.findViewById(R.id.linearWebsite), null);
		assertGoesOut(menu, harbour.findViewById(R.id.linearEmail), null);
	}

	/**
	 * The h200dp qualifier makes the screen 200dp tall, so the first page's last row falls outside
	 * the view, unlike on the default screen of the test above.
	 */
	@Test
	@Config(qualifiers = "h200dp")
	public void listingKeepsItsRowsWhenALaterPageFailsAndItsPlaceWhenOneLoads() throws Exception {
		MenuActivity menu = startMenu(new Intent());
		click(foodAndDrink(menu), 0);
		ListView listing = list(fragment(menu, "DetailFragment"));
		// On this short screen the first page's end is out of view, so the next page waits for a scroll.
		assertTrue(waitFor(() -> listing.getCount() == 3));
		// A last visible position below 2 shows that the third row, at position 2, is off screen,
		// so no scroll has asked for page 2 yet.
		assertTrue(listing.getLastVisiblePosition() < 2);

		// A next page that fails keeps the rows loaded before it.
		Adapter firstPage = listing.getAdapter();
		// Inside the block the directory client is rebuilt against a base URL whose requests fail.
		// setSelection(2) scrolls the last row into view, which starts the page 2 load.
		withDirectoryAt("http://127.0.0.1:1/", () -> {
			listing.setSelection(2);
			// The row count stays at 3 after the failure, so the new adapter is what marks the end
			// of the load.
			assertTrue(waitFor(() -> listing.getAdapter() != firstPage));
		});
		assertEquals(asList("Maple Table Bistro", "Golden Wok", "Riverside Grill"), names(listing));

		// Back from another screen page 1 loads again; the next page keeps the rows scrolled to in view.
		Adapter kept = listing.getAdapter();
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(menu);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(menu);
		// After the resume, page 1 alone must come back, giving 3 rows on a new adapter before the
		// test scrolls again.
		assertTrue(waitFor(() -> listing.getAdapter() != kept && listing.getCount() == 3));
		listing.setSelection(2);
		// A first visible position above 0 once the fourth row has arrived shows that the list
		// kept its scrolled place rather than jumping back to the top.
		assertTrue(waitFor(() -> listing.getCount() == 4 && listing.getFirstVisiblePosition() > 0));
	}

	@Test
	public void listingAndSearchEndTheirLoadOnAnErrorStatusAndASupersededSearchIsNoError() throws Exception {
		// A search replaced while in flight gives the new one's result alone, and no error.
		List<String> outcomes = new ArrayList<>();
		// The operation is driven directly, without any screen. The callback records each outcome
		// as status and count, or as the word error.
		OperationSearch operation = new OperationSearch();
		operation.setCallback(new BaseOperation.Callback<List<Detail>>() {
			@Override
			public void onSuccess(boolean status, List<Detail> found) {
				outcomes.add(status + ", " + found.size());
			}

			@Override
			public void onError(Throwable throwable) {
				outcomes.add("error");
			}
		});
		// Two executes back to back: the Riv search is replaced while in flight. Only the Sunrise
		// result may arrive, a true status with one Detail, recorded as "true, 1".
		operation.execute("Riv");
		operation.execute("Sunrise");
		assertTrue(waitFor(() -> !outcomes.isEmpty()));
		assertEquals(asList("true, 1"), outcomes);

		MenuActivity menu = startMenu(new Intent());
		ListView subcategories = foodAndDrink(menu);
		// Where the server answers an error status, the listing and the search stop loading.
		withDirectoryAt(server.getBaseUrl() + "missing/", () -> {
			click(subcategories, 0);
			View listing = fragment(menu, "DetailFragment").getView();
			// The progress view turning hidden marks the end of the load, and the list is shown
			// even though it has no rows.
			assertTrue(waitFor(() -> !listing.findViewById(R.id.progressFindit).isShown()));
			assertTrue(listing.findViewById(R.id.listFindit).isShown());

			// Search is opened from home through the toolbar's search action, the same way a user
			// opens it.
			clickDrawer(menu, HOME);
			menu.findViewById(R.id.action_search).performClick();
			idle();
			View search = fragment(menu, "SearchFragment").getView();
			((TextView) search.findViewById(R.id.txtSearch)).setText("Riv");
			search.findViewById(R.id.btnSearch).performClick();
			View results = fragment(menu, "SearchListFragment").getView();
			assertTrue(waitFor(() -> !results.findViewById(R.id.progressFindit).isShown()));
			// An error status in search ends on the empty-result text rather than on a separate
			// error screen.
			assertTrue(results.findViewById(R.id.emptyResultText).isShown());
		});
	}

	@Test
	public void businessShowsOverviewDescriptionAndGallery() {
		// The location is set before the menu starts. The directions route later starts from
		// 53.63,-113.62.
		fixAt(53.63, -113.62);
		// With CALL_PHONE granted, the call button must start ACTION_CALL directly.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		MenuActivity menu = startMenu(new Intent());
		tapSlide(menu, 0);
		assertEquals("Maple Table Bistro", businessTitle(menu));
		View business = fragment(menu, "BusinessFragment").getView();
		assertEquals("18 reviews", text(business, R.id.listingOverviewReviews));
		assertEquals(4.5f, ((RatingBar) business.findViewById(R.id.listingOverviewRatingBar)).getRating(), 0f);
		assertEquals("hello@mapletable.example", text(business, R.id.txtEmail));
		assertEquals("http://mapletable.example", text(business, R.id.txtUrl));
		// Each child of linearLocations is one location's block. texts gives child 0's name,
		// street, postal code, phone and its two action labels in layout order.
		ViewGroup locations = business.findViewById(R.id.linearLocations);
		assertEquals(asList("Maple Table Bistro", "12 Birch Lane", "T8N 1A1", "780-555-0101", "Get directions", "Call 780-555-0101"),
				texts(locations.getChildAt(0)));
		assertEquals("Maple Table Express", texts(locations.getChildAt(1)).get(0));

		assertGoesOut(menu, business.findViewById(R.id.linearEmail), new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:hello@mapletable.example")));
		assertGoesOut(menu, business.findViewById(R.id.linearWebsite), new Intent(Intent.ACTION_VIEW, Uri.parse("http://mapletable.example")));
		// The second location's call button dials its own number, 780-555-0111, not the first
		// location's 780-555-0101.
		assertGoesOut(menu, locations.getChildAt(1).findViewById(R.id.btnCallBusiness), new Intent(Intent.ACTION_CALL, Uri.parse("tel:780-555-0111")));
		// Directions ask first; Go opens the route from the fix to that location.
		Intent directions = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr=53.63,-113.62&daddr=53.645,-113.648"));
		// The first click only shows a confirmation dialog, so nothing starts yet. The dialog's
		// positive button then starts the route intent from the set location to that location.
		assertGoesOut(menu, locations.getChildAt(1).findViewById(R.id.btnGetDirections), null);
		assertGoesOut(menu, ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE), directions);

		// The indicator's children are the tabs in order: index 1 is the description and index 2
		// is the gallery.
		ViewGroup tabs = business.findViewById(R.id.indicator);
		tabs.getChildAt(1).performClick();
		idle();
		assertEquals("Seasonal plates made from local produce, with a patio by the park.", text(business, R.id.textDescription));
		tabs.getChildAt(2).performClick();
		idle();
		GridView gallery = business.findViewById(R.id.gridGallery);
		assertEquals(3, gallery.getChildCount());
		// Clicking image 1 starts the full-screen gallery. Building that activity from the
		// captured intent shows it got all three images and opened at the tapped index.
		gallery.performItemClick(gallery.getChildAt(1), 1, 1);
		Intent full = shadowOf(menu).getNextStartedActivity();
		ViewPager pager = Robolectric.buildActivity(GalleryViewActivity.class, full).setup().get().findViewById(R.id.viewPager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void favouriteCheckboxStoresTheBusinessAndFavouritesOpenIt() {
		MenuActivity menu = startMenu(new Intent());
		tapSlide(menu, 1);
		assertEquals("Sunrise Bakery", businessTitle(menu));
		CheckBox favourite = fragment(menu, "BusinessFragment").getView().findViewById(R.id.listingOverviewFavorite);
		assertFalse(favourite.isChecked());
		// Each click toggles the box and rewrites the stored favourites at once. The check looks
		// for the business id 104 in the stored JSON text.
		favourite.performClick();
		assertTrue(storedFavourites().contains("\"id\":\"104\""));
		favourite.performClick();
		assertFalse(storedFavourites().contains("\"id\":\"104\""));
		// A third click leaves the box checked, so the business is stored when the favourites
		// screen is opened below.
		favourite.performClick();

		clickDrawer(menu, HOME);
		fragment(menu, "homeFragment").getView().findViewById(R.id.btnFavorites).performClick();
		idle();
		ListView favourites = fragment(menu, "FavoritesFragment").getView().findViewById(R.id.listFavorite);
		assertEquals(asList("Sunrise Bakery"), column(favourites, R.id.detailName));
		click(favourites, 0);
		assertEquals("Sunrise Bakery", businessTitle(menu));
		// Opened from favourites, the business shows its box checked again.
		assertTrue(((CheckBox) fragment(menu, "BusinessFragment").getView().findViewById(R.id.listingOverviewFavorite)).isChecked());
	}

	@Test
	public void favouritesMatchByIdWithoutDuplicates() {
		// Favourites stored in a form that no longer parses give way to the ones added next.
		Prefs.get().putString(Prefs.Storage.USER, PrefKeys.USER_FAVORITES, "{\"id\":\"6\"}");
		DataManager data = DataManager.getInstance();
		data.addBusinessToUserFavorites(business("7", "Corner Shop"));
		// Adding id 7 again under another title adds no second entry, so after id 8 the count is
		// 2, not 3.
		data.addBusinessToUserFavorites(business("7", "Corner Shop (renamed)"));
		data.addBusinessToUserFavorites(business("8", "Hill Garage"));
		assertEquals(2, data.getUserFavoriteBusinessList().size());
		assertTrue(data.containsBusinessInFavorites("7"));
		assertFalse(data.containsBusinessInFavorites("9"));

		// Removal matches by id: the business passed has a different title, the text null, and id
		// 7 still goes.
		data.removeBusinessFromFavorites(business("7", null));
		assertFalse(data.containsBusinessInFavorites("7"));
		assertTrue(data.containsBusinessInFavorites("8"));
		// The stored JSON text is checked as well as the in-memory list, so the removal reached
		// storage.
		assertFalse(storedFavourites().contains("\"id\":\"7\""));
	}

	@Test
	public void discoverCommunityLinksOpenACategoryOrAWebPage() {
		MenuActivity menu = startMenu(new Intent());
		clickDrawer(menu, DISCOVER);
		ListView communities = list(fragment(menu, "communityFragment"));
		assertTrue(waitFor(() -> communities.getChildCount() == 3));
		// Waiting for three laid-out rows lets column read every community name.
		assertEquals(asList("Shop Local", "Parks & Trails", "Seniors"), column(communities, R.id.communityName));

		click(communities, 0);
		View shop = community(menu);
		assertEquals(asList("Shop Local", "Clothing, books and gifts from the independent shops in town."),
				asList(text(shop, R.id.nameCommunity), text(shop, R.id.descriptionCommunity)));
		assertEquals(" Shopping", text(shop, R.id.linkCommunity));
		// The Shopping link opens the find screen's subcategories of Shopping, which has two rows.
		shop.findViewById(R.id.linkCommunity).performClick();
		idle();
		ListView subcategories = list(fragment(menu, "SubFindItFragment"));
		assertTrue(waitFor(() -> subcategories.getChildCount() == 2));
		assertEquals(asList("Clothing", "Books & Gifts"), column(subcategories, R.id.categoryTitle));
		// Two back presses leave the subcategories and then the community details, returning to
		// the community list for the next click.
		menu.onBackPressed();
		menu.onBackPressed();
		idle();

		click(communities, 1);
		View parks = community(menu);
		assertEquals(" Trail maps", text(parks, R.id.otherLinkCommunity));
		// The other link starts WebViewActivity instead of pushing a fragment. Building that
		// activity from the intent shows the URL it loads.
		parks.findViewById(R.id.otherLinkCommunity).performClick();
		Intent web = shadowOf(menu).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		WebView page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get().findViewById(R.id.webView);
		assertEquals("http://parks.riverbend.example/trails", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void mapMarkersFillThePanelWhichOpensTheBusinessAndTheListShowsTheSameRegion() {
		MenuActivity menu = startMenu(new Intent());
		clickDrawer(menu, MAP);
		View screen = fragment(menu, "mapFragment").getView();
		// The map is a child fragment of mapFragment. The test treats the children of its root
		// view as the markers.
		ViewGroup map = (ViewGroup) fragment(menu, "mapFragment").getChildFragmentManager().findFragmentById(R.id.map).getView();
		assertTrue(waitFor(() -> map.getChildCount() > 0));
		idle();
		Set<String> marked = new TreeSet<>();
		for (int i = 0; i < map.getChildCount(); i++) {
			View marker = map.getChildAt(i);
			// Each marker is tapped at the centre of its bounds. For example, a marker spanning x
			// 100 to 140 is tapped at 120.
			tap(map, (marker.getLeft() + marker.getRight()) / 2f, (marker.getTop() + marker.getBottom()) / 2f);
			// After each tap the info panel's title names that marker's business. The TreeSet
			// sorts the names and drops repeats for the comparison below.
			marked.add(text(screen, R.id.mapInfoTitle));
		}
		// The businesses inside the region the map's start camera shows on Robolectric's screen.
		assertEquals("[Bean There Coffee, Chapter and Verse Books, Golden Wok, Maple Table Bistro, Sunrise Bakery]", marked.toString());
		// Another move over the same region puts each business's marker back once.
		View first = map.getChildAt(0);
		((MapFragment) fragment(menu, "mapFragment")).onCameraChange(null);
		// A new child at index 0, or more than five children, shows that the move redrew the
		// markers. The count of exactly 5 then shows that no business got a second marker.
		assertTrue(waitFor(() -> map.getChildAt(0) != first || map.getChildCount() > 5));
		assertEquals(5, map.getChildCount());

		screen.findViewById(R.id.buttonList).performClick();
		idle();
		ListView listed = list(fragment(menu, "ListMapFragment"));
		assertTrue(waitFor(() -> listed.getAdapter() != null));
		// The list screen must name the same set of businesses that the markers showed.
		assertEquals(marked, new TreeSet<>(names(listed)));
		menu.onBackPressed();
		idle();

		// Clicking the panel opens the business whose title the panel shows.
		screen.findViewById(R.id.linearMarker).performClick();
		assertEquals(text(screen, R.id.mapInfoTitle), businessTitle(menu));
	}

	@Test
	public void searchWarnsWhenEmptySuggestsFromThreeLettersAndListsMatchesWithDistances() {
		// Distances in the results are measured from this location.
		fixAt(53.6341, -113.6222);
		MenuActivity menu = startMenu(new Intent());
		clickDrawer(menu, HOME);
		menu.findViewById(R.id.action_search).performClick();
		idle();
		View search = fragment(menu, "SearchFragment").getView();
		AutoCompleteTextView field = search.findViewById(R.id.txtSearch);
		// Searching with the field empty gives a toast and opens no results screen.
		search.findViewById(R.id.btnSearch).performClick();
		idle();
		assertEquals("Type something to search for", ShadowToast.getTextOfLatestToast());
		assertNull(fragment(menu, "SearchListFragment"));

		// Suggestions come once typing pauses, from three letters on.
		field.setText("Riv");
		// idleFor moves the main looper's clock a second ahead, so work delayed until typing
		// pauses gets to run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(waitFor(() -> field.getAdapter().getCount() == 2));
		assertEquals(asList("Riverside Grill", "Riverbend Fitness Centre"), asList(field.getAdapter().getItem(0), field.getAdapter().getItem(1)));
		// Two letters are under the three-letter minimum, so the suggestions drop to zero.
		field.setText("Ri");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(waitFor(() -> field.getAdapter().getCount() == 0));
		field.setText("Riv");

		search.findViewById(R.id.btnSearch).performClick();
		idle();
		ListView results = list(fragment(menu, "SearchListFragment"));
		assertTrue(waitFor(() -> results.getChildCount() == 2));
		assertEquals(asList("Riverside Grill", "Riverbend Fitness Centre"), column(results, R.id.detailName));
		// Distances are shown in kilometres with two decimals, in the same order as the names
		// above.
		assertEquals(asList("0.73 km", "1.27 km"), column(results, R.id.detailDistance));
		click(results, 1);
		assertEquals("Riverbend Fitness Centre", businessTitle(menu));
	}

	@Test
	public void galleryWithoutExtrasWarnsItIsEmpty() {
		// Started with no extras, the gallery warns with a toast and does not crash.
		Robolectric.buildActivity(GalleryViewActivity.class).setup();
		assertEquals("The gallery is empty", ShadowToast.getTextOfLatestToast());
	}

	// region Helpers
	/**
	 * Opens find and its first category, and gives the list of its subcategories, Restaurants first.
	 */
	private static ListView foodAndDrink(MenuActivity menu) {
		// Find is drawer row 5. The wait needs both laid-out rows and all four categories in the
		// adapter so that click finds the row at position 0.
		clickDrawer(menu, FIND);
		ListView categories = list(fragment(menu, "finditFragment"));
		assertTrue(waitFor(() -> categories.getChildCount() > 0 && categories.getCount() == 4));
		click(categories, 0);
		ListView subcategories = list(fragment(menu, "SubFindItFragment"));
		assertTrue(waitFor(() -> subcategories.getChildCount() > 0 && subcategories.getCount() == 3));
		return subcategories;
	}

	/**
	 * Runs the steps with the directory's API client at the base URL, then at the server again.
	 */
	private static void withDirectoryAt(String baseUrl, Runnable steps) throws Exception {
		// The directory client is held in the static sInstance field. Clearing it means the next
		// client made is built while api.base.url holds the value set here.
		Field client = CSAApiClient.class.getDeclaredField("sInstance");
		client.setAccessible(true);
		try {
			System.setProperty("api.base.url", baseUrl);
			client.set(null, null);
			steps.run();
		} finally {
			System.setProperty("api.base.url", server.getBaseUrl());
			client.set(null, null);
		}
	}

	/**
	 * Opens home, waits for the slideshow, taps the slide at the position and gives the slide count.
	 */
	private static int tapSlide(MenuActivity menu, int position) {
		// Home is drawer row 4, Connect, whose screen holds the SlidesFragment as a child
		// fragment.
		clickDrawer(menu, HOME);
		Fragment slides = fragment(menu, "homeFragment").getChildFragmentManager().findFragmentByTag("SlidesFragment");
		ViewPager pager = slides.getView().findViewById(R.id.view_pager);
		assertTrue(waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0));
		// Turning smooth scroll off moves the pager to the slide at once. idle then lets it lay
		// that slide out.
		pager.setCurrentItem(position, false);
		idle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Slide views are matched by their Integer tag holding their position, because the
			// pager's child order need not follow the positions.
			if (Integer.valueOf(position).equals(pager.getChildAt(i).getTag())) {
				pager.getChildAt(i).performClick();
			}
		}
		return pager.getAdapter().getCount();
	}

	/**
	 * Waits for the business screen on top to load and gives the overview's title.
	 */
	private static String businessTitle(MenuActivity menu) {
		idle();
		// A one-element array lets the lambda hand out the TextView it found, since a captured
		// local must be effectively final.
		TextView[] title = new TextView[1];
		waitFor(() -> {
			Fragment business = fragment(menu, "BusinessFragment");
			View view = business == null || business.getView() == null ? null : business.getView().findViewById(R.id.listingOverviewTitle);
			title[0] = (TextView) view;
			// A shown, non-empty title marks the business as loaded. A title that is present but
			// still blank keeps the wait going.
			return view != null && view.isShown() && title[0].getText().length() > 0;
		});
		// If no title view was ever found, null comes back, and the caller's assertEquals fails
		// with both values rather than throwing here.
		return title[0] == null ? null : title[0].getText().toString();
	}

	/**
	 * A device fix at the point, with the location permission granted.
	 */
	private static void fixAt(double latitude, double longitude) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setTime(System.currentTimeMillis());
		// The location goes to the shadow LocationManager, so the app sees it on its next location
		// read.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
	}

	/**
	 * Clicks the view with an app installed for the intent, and checks that intent went out (null:
	 * that nothing did).
	 */
	private static void assertGoesOut(MenuActivity menu, View view, Intent expected) {
		// A ResolveInfo registered for the expected intent makes the package manager report an app
		// for it before the click.
		if (expected != null) {
			ResolveInfo handler = new ResolveInfo();
			handler.activityInfo = new ActivityInfo();
			handler.activityInfo.packageName = "com.example.handler";
			handler.activityInfo.name = "Handler";
			shadowOf(menu.getPackageManager()).addResolveInfoForIntent(expected, handler);
		}
		view.performClick();
		idle();
		Intent started = shadowOf(menu).getNextStartedActivity();
		// Both sides are compared as strings, and String.valueOf gives "null" when nothing
		// started. So a null expected intent with nothing started passes.
		assertEquals(String.valueOf(expected), String.valueOf(started));
	}

	private static String storedFavourites() {
		// A missing value becomes the text "null", so the contains checks on it fail rather than
		// throwing.
		return String.valueOf(Prefs.get().getString(Prefs.Storage.USER, PrefKeys.USER_FAVORITES, null));
	}

	private static Business business(String id, String title) {
		// The id and title are pasted unescaped into JSON text. A null title becomes the string
		// "null", as in business("7", null).
		return JsonUtil.GSON.fromJson("{\"id\":\"" + id + "\",\"title\":\"" + title + "\"}", Business.class);
	}

	/**
	 * Waits for the community details on top to load and gives their view.
	 */
	private static View community(MenuActivity menu) {
		View view = fragment(menu, "SubCommunityFragment").getView();
		// Showing nameCommunity is the sign that the community details have loaded.
		assertTrue(waitFor(() -> view.findViewById(R.id.nameCommunity).isShown()));
		return view;
	}

	private static void tap(View view, float x, float y) {
		// A down at time 0 and an up at 10 ms at the same point make a short tap that the map
		// takes as a click on that point.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	private static ListView list(Fragment fragment) {
		return fragment.getView().findViewById(R.id.listFindit);
	}

	private static void click(ListView list, int position) {
		// performItemClick needs the row's view, and getChildAt counts only laid-out rows. So
		// position 5, with the list scrolled to 3, is child 2.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
		idle();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * The names of all the list's rows, as its adapter shows them.
	 */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			// Each row is built fresh from the adapter with no recycled view, so rows outside the
			// visible area are named too.
			names.add(text(list.getAdapter().getView(i, null, list), R.id.detailName));
		}
		return names;
	}

	private static List<String> column(ListView list, int id) {
		List<String> values = new ArrayList<>();
		// Unlike names, only rows laid out on screen are read.
		for (int i = 0; i < list.getChildCount(); i++) {
			values.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
		}
		return values;
	}
	// endregion
}

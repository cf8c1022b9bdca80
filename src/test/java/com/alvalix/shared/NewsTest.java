/*
 * Exercises the news side of MenuActivity against the API server that AppTest starts: the
 * launcher, drawer and toolbar, the flip-view news pages, articles, the ticker, push messages and
 * two lookups. Most tests start the menu through startMenu, then act through drawer positions (2
 * Sports, 3 Arts & Culture, 5 Find, 9 About) or view clicks, and wait until texts appear under the
 * content frame. Tests that point the app elsewhere change api.base.url and clear the static
 * client instances, and restore both in finally. Reflection helpers reach private fields of the
 * app and of library classes.
 */
package com.alvalix.shared;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alvalix.shared.activities.BaseMenuActivity;
import com.alvalix.shared.activities.FullScreenSliderActivity;
import com.alvalix.shared.activities.MenuActivity;
import com.alvalix.shared.activities.SplashActivity;
import com.alvalix.shared.api.csa.CSAApiClient;
import com.alvalix.shared.api.sag.SAGApiClient;
import com.alvalix.shared.events.OpenNewsDetailEvent;
import com.alvalix.shared.fragments.BaseNewsDetailFragment;
import com.alvalix.shared.fragments.BaseNewsDetailFragment.FontSize;
import com.alvalix.shared.fragments.NewsListPageFragment;
import com.alvalix.shared.fragments.NewsTeaserFragment;
import com.alvalix.shared.models.local.news.NewsDetail;
import com.alvalix.shared.models.local.teaser.NewsTeaser;
import com.alvalix.shared.utils.AdsManager;
import com.alvalix.shared.utils.gcm.MyGcmListenerService;
import com.alvalix.shared.utils.storage.DataManager;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import se.emilsjolander.flipview.FlipView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The news side: start, drawer and toolbar navigation, the news list, articles, the ticker and
 * push messages.
 */
public class NewsTest extends AppTest {

	/**
	 * Title of the first Local News item. Seeing it means the first category's news has loaded.
	 */
	private static final String FIRST_LOCAL = "New footbridge opens over Willow Creek";

	@Test
	public void launcherOpensMenuWithDrawerAndFirstCategoryNews() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
		// The splash starts MenuActivity and finishes itself, so it does not stay on the back
		// stack.
		assertTrue(splash.isFinishing());

		MenuActivity menu = startMenu(next);
		// Ten entries: the fixed ones with the server's three news categories set in after
		// Gazette.
		assertEquals(Arrays.asList("Gazette", "Local News", "Sports", "Arts & Culture", "Connect", "Find",
				"Discover", "Map", "Settings", "About"), drawerTexts(menu));
		assertNotNull(fragment(menu, "newsMenuFragment"));
		assertTrue(waitFor(() -> texts(content(menu)).contains(FIRST_LOCAL)));

		// A category's row, reused for a top-level entry, loses the category's indent.
		ListView drawer = menu.findViewById(R.id.listViewMenu);
		// The row built for position 1, a category, is passed as the convertView for position 0,
		// Gazette. The reused row must then hide the category's indent.
		View row = drawer.getAdapter().getView(0, drawer.getAdapter().getView(1, null, drawer), drawer);
		assertEquals(View.GONE, row.findViewById(R.id.subitemPadding).getVisibility());
	}

	@Test
	public void startIntentKeepsAskedScreenOnceCategoriesArrive() {
		MenuActivity search = startMenu(new Intent().putExtra(MenuActivity.ARG_SHOULDDISPLAYSEARCH, true));
		assertNotNull(fragment(search, "SearchFragment"));
		assertNull(fragment(search, "newsMenuFragment"));

		// With the cached categories cleared, the second menu has to fetch them again, and the
		// business asked for by id 101 must still be the screen shown when they arrive.
		DataManager.getInstance().setCachedNewsCategories(null);
		MenuActivity listing = startMenu(new Intent().putExtra(MenuActivity.ARG_LISTINGIDTODISPLAY, "101"));
		assertNotNull(fragment(listing, "BusinessFragment"));
		assertNull(fragment(listing, "newsMenuFragment"));
	}

	@Test
	public void menuWithoutCategoriesStillOpensNews() throws Exception {
		String baseUrl = System.getProperty("api.base.url");
		try {
			System.setProperty("api.base.url", baseUrl + "missing/");
			// The client is cleared so the next one is built against the error-status URL.
			setStatic(SAGApiClient.class, "sInstance", null);
			// An error status for the categories still shows the menu's fixed entries.
			MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
			ListView drawer = menu.findViewById(R.id.listViewMenu);
			assertTrue(waitFor(() -> drawer.getAdapter() != null && drawer.getVisibility() == View.VISIBLE));
			assertEquals(View.GONE, menu.findViewById(R.id.listViewMenuProgressBar).getVisibility());
			// Seven entries is the full ten minus the three news categories.
			assertEquals(7, drawer.getAdapter().getCount());

			// The newspaper then opens the news, and leaves no spinner.
			newspaperLogo(menu).performClick();
			assertNotNull(fragment(menu, "newsMenuFragment"));
			assertEquals(View.GONE, menu.findViewById(R.id.progressBar).getVisibility());
		} finally {
			System.setProperty("api.base.url", baseUrl);
			setStatic(SAGApiClient.class, "sInstance", null);
			// Both clients are cleared, because either may have been built during the test with
			// the error URL.
			setStatic(CSAApiClient.class, "sInstance", null);
		}
	}

	@Test
	public void drawerAndToolbarOpenScreens() {
		MenuActivity menu = startMenu(new Intent());
		View search = menu.findViewById(R.id.action_search);
		View logo = menu.findViewById(R.id.connectStAlbertToolbarLogo);

		// Row 9 is About, which shows neither the search action nor the logo. Each later click
		// checks the toolbar state of its own screen.
		clickDrawer(menu, 9);
		assertNotNull(fragment(menu, "aboutasFragment"));
		assertFalse(search.isShown());
		assertFalse(logo.isShown());

		clickDrawer(menu, 5);
		assertNotNull(fragment(menu, "finditFragment"));
		assertTrue(search.isShown());
		assertFalse(logo.isShown());

		clickDrawer(menu, 2);
		assertNotNull(fragment(menu, "newsMenuFragment"));
		assertTrue(waitFor(() -> texts(content(menu)).contains("Rams win home opener 3-1")));
		assertTrue(logo.isShown());
		assertFalse(search.isShown());

		// The toolbar logo opens the home screen, where the search action shows again.
		logo.performClick();
		assertNotNull(fragment(menu, "homeFragment"));
		assertTrue(search.isShown());

		newspaperLogo(menu).performClick();
		assertNotNull(fragment(menu, "newsMenuFragment"));

		search.performClick();
		assertNotNull(fragment(menu, "SearchFragment"));
	}

	@Test
	public void newsListPagesAdsNextBatchAndTicker() {
		MenuActivity menu = startMenu(new Intent());
		FlipView pages = menu.findViewById(R.id.viewPager);
		assertTrue(waitFor(() -> texts(pages).contains(FIRST_LOCAL)));
		assertTrue(texts(pages).contains("Council approves summer road work plan"));
		TextView ticker = menu.findViewById(R.id.ticker_message);
		// The ticker is shown only after its message arrives, so the text is read after the wait.
		assertTrue(waitFor(ticker::isShown));
		assertEquals("Lunch specials all week at Riverbend restaurants", ticker.getText().toString());

		// 10 teasers with ads at 3 and 9 make 6 pages: pages 1 and 4 end with an ad.
		List<Integer> adPages = new ArrayList<>();
		// Five swipes move from page 0 to page 5. A page counts as an ad page when its bottomAd
		// view is shown after the swipe.
		for (int page = 1; page < 6; page++) {
			swipeUp(pages);
			if (pages.findViewById(R.id.bottomAd).isShown()) {
				adPages.add(page);
			}
		}
		assertEquals(Arrays.asList(1, 4), adPages);
		assertTrue(texts(pages).contains("Local bakery wins provincial award"));

		// Past the last page the next batch starts at news item 11, and its 3rd entry is an ad again.
		swipeUp(pages);
		// The swipe past the last page starts a load, so the next batch's text is waited for.
		assertTrue(waitFor(() -> texts(pages).contains("Town hall meeting set on housing plan")));
		assertTrue(texts(pages).contains("New playground for Birchwood Park"));
		swipeUp(pages);
		assertTrue(texts(pages).contains("Water main work closes Oak Avenue"));
		assertTrue(pages.findViewById(R.id.bottomAd).isShown());
	}

	@Test
	public void newsListFailedLoadShowsFailureMessage() throws Exception {
		MenuActivity menu = startMenu(new Intent());
		String baseUrl = System.getProperty("api.base.url");
		try {
			// Nothing answers at this address, so the Sports load fails and the failure message
			// fragment should appear.
			System.setProperty("api.base.url", "http://127.0.0.1:1/");
			setStatic(SAGApiClient.class, "sInstance", null);
			clickDrawer(menu, 2);
			assertTrue(waitFor(() -> fragment(menu, "failure message") != null));
			assertTrue(texts(content(menu)).contains(menu.getString(R.string.news_load_failed)));

			// An error status fails the same way, and takes the spinner away.
			menu.onBackPressed();
			// The second failure uses an error status from the server rather than an unreachable
			// address.
			System.setProperty("api.base.url", baseUrl + "missing/");
			setStatic(SAGApiClient.class, "sInstance", null);
			clickDrawer(menu, 3);
			assertTrue(waitFor(() -> fragment(menu, "failure message") != null));
			assertFalse(menu.findViewById(R.id.progressNews).isShown());

			// A list left before its failure shows adds none: the tap on About is queued behind
			// the answer.
			menu.onBackPressed();
			assertNull(fragment(menu, "failure message"));
			ListView drawer = menu.findViewById(R.id.listViewMenu);
			// The Sports row is clicked and its transaction executed without idling, so the load
			// starts while its answer is still pending.
			drawer.performItemClick(drawer.getAdapter().getView(2, null, drawer), 2, 2);
			menu.getSupportFragmentManager().executePendingTransactions();
			// Sleeps up to 500 times 20 ms until something is queued on the main looper, meaning
			// the failed answer has been posted but not yet run.
			for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
				Thread.sleep(20);
			}
			// clickDrawer idles and runs the queued answer before the About click. The left list's
			// failure message must still not appear.
			clickDrawer(menu, 9);
			assertNotNull(fragment(menu, "aboutasFragment"));
			assertNull(fragment(menu, "failure message"));
		} finally {
			System.setProperty("api.base.url", baseUrl);
			setStatic(SAGApiClient.class, "sInstance", null);
		}
	}

	@Test
	public void articleShowsFontSizeShareAndFullScreenAd() throws Exception {
		MenuActivity menu = startMenu(new Intent());
		shadowOf(menu.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		BaseNewsDetailFragment detail = openFirstArticle(menu);
		assertTrue(texts(detail.getView()).containsAll(Arrays.asList(FIRST_LOCAL, "By Anna Price", "May 20, 2024",
				"Local News")));
		// The body is matched as a substring of all the texts joined, since it is longer than that
		// sentence.
		assertTrue(texts(detail.getView()).toString().contains("The 40-metre bridge opened on Monday"));

		// The first article opened shows the full-screen ad, which closes after its countdown.
		Intent[] ad = new Intent[1];
		// The assignment inside the condition keeps the intent once found. Each call to started
		// drains the queue, so each try looks only at newly started intents.
		assertTrue(waitFor(() -> (ad[0] = started(menu, FullScreenSliderActivity.class)) != null));
		FullScreenSliderActivity slider = Robolectric.buildActivity(FullScreenSliderActivity.class, ad[0]).setup().get();
		// After 2 seconds the slider is still open, and after 3 more, 5 in all, it has finished.
		// So the countdown ends between the two.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(slider.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(slider.isFinishing());

		TextView title = detail.getView().findViewById(R.id.title);
		float base = title.getTextSize();
		detail.onOptionsItemSelected(new RoboMenuItem(R.id.fontSize_Large));
		// Large scales the base size by 1.2, so 20 px becomes 24 px, within 0.01.
		assertEquals(base * 1.2f, title.getTextSize(), 0.01f);

		// Share offers the title and the URL cut at its first '&'.
		NewsDetail dto = (NewsDetail) getField(detail, BaseNewsDetailFragment.class, "dto");
		String url = dto.getArticleURL();
		// Appending "&utm=app&x=1" means a cut at the first '&' gives back the URL as it was,
		// provided it had no '&' of its own, as the assertion assumes.
		setField(dto, NewsDetail.class, "articleURL", url + "&utm=app&x=1");
		detail.onOptionsItemSelected(new RoboMenuItem(R.id.share));
		// A null target picks the chooser intent, whose EXTRA_INTENT holds the share intent
		// itself.
		Intent share = started(menu, null).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(FIRST_LOCAL + " " + url, share.getStringExtra(Intent.EXTRA_TEXT));

		// The next article keeps the chosen size, and shows no ad.
		menu.onBackPressed();
		BaseNewsDetailFragment second = openFirstArticle(menu);
		assertEquals(base * 1.2f, ((TextView) second.getView().findViewById(R.id.title)).getTextSize(), 0.01f);
		// The second article starts no slider, so the ad shows only for the first article opened.
		assertNull(started(menu, FullScreenSliderActivity.class));
	}

	@Test
	public void articleFailedLoadHidesSpinnerAndAds() {
		MenuActivity menu = startMenu(new Intent());
		// The event is posted directly, without going through a teaser, for an article URL whose
		// load fails.
		EventBus.getDefault().post(new OpenNewsDetailEvent(null, server.getBaseUrl() + "article/0"));
		Fragment[] detail = new Fragment[1];
		assertTrue(waitFor(() -> (detail[0] = fragment(menu, "newsDetailFragment")) != null
				&& detail[0].getView().findViewById(R.id.progressNews).getVisibility() == View.GONE));
		assertEquals(View.GONE, detail[0].getView().findViewById(R.id.boxads1).getVisibility());
	}

	@Test
	public void recreationKeepsOneTeaserEachAndNoOldReceiver() throws Exception {
		// A recreated menu lets go of the receiver of the one before.
		ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
		Object receiver = getField(menu.get(), BaseMenuActivity.class, "mRegistrationBroadcastReceiver");
		menu.recreate();
		LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(menu.get());
		// LocalBroadcastManager keeps its registered receivers as keys of the private mReceivers
		// map. The old activity's receiver must not be among them.
		assertFalse(((Map<?, ?>) getField(broadcasts, LocalBroadcastManager.class, "mReceivers")).containsKey(receiver));

		// A recreated news page holds one teaser a half, and a recreated teaser shows its texts.
		Gson gson = new Gson();
		// Gson's lenient parsing accepts the unquoted keys and single quotes. The empty image_url
		// keeps the teasers to their texts.
		NewsTeaser first = gson.fromJson("{title:{content:'Rink opens Friday'},image_url:''}", NewsTeaser.class);
		NewsTeaser second = gson.fromJson("{title:{content:'Pool closes Monday'},image_url:''}", NewsTeaser.class);
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
		host.get().getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, NewsListPageFragment.newInstance(first, second, null), "page")
				.add(android.R.id.content, NewsTeaserFragment.newInstance(second, null), "teaser").commitNow();
		// Recreation rebuilds both fragments from saved state. One child per half then shows that
		// no teaser was added twice.
		host.recreate();
		idle();
		View page = host.get().getSupportFragmentManager().findFragmentByTag("page").getView();
		assertEquals(1, ((ViewGroup) page.findViewById(R.id.topHalf)).getChildCount());
		assertEquals(1, ((ViewGroup) page.findViewById(R.id.bottomHalf)).getChildCount());
		assertTrue(texts(host.get().getSupportFragmentManager().findFragmentByTag("teaser").getView())
				.contains("Pool closes Monday"));
	}

	@Test
	public void tickerOpensItsSubcategories() {
		MenuActivity menu = startMenu(new Intent());
		View ticker = menu.findViewById(R.id.ticker_view);
		assertTrue(waitFor(ticker::isShown));
		ticker.performClick();
		assertTrue(waitFor(() -> fragment(menu, "SubFindItFragment") != null
				&& texts(content(menu)).containsAll(Arrays.asList("Restaurants", "Cafes & Bakeries", "Pubs"))));
	}

	@Test
	public void pushMessageShowsPopUpInFrontAndNotificationBehind() {
		MenuActivity menu = startMenu(new Intent());
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
				menu.getPackageName(), 1, null);
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		ActivityManager am = (ActivityManager) menu.getSystemService(Context.ACTIVITY_SERVICE);
		// The app's process is reported as foreground for the first push and as background for the
		// second, and the test expects a dialog and then a notification.
		shadowOf(am).setProcesses(Collections.singletonList(process));

		receivePush();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Rink opens Friday", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The dialog's positive button starts MenuActivity asking for the news screen.
		assertTrue(started(menu, MenuActivity.class).getBooleanExtra(MenuActivity.ARG_SHOULDDISPLAYNEWS, false));

		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
		receivePush();
		NotificationManager nm = (NotificationManager) menu.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(nm).getNotification(0);
		assertEquals("Rink opens Friday", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
		// The notification's PendingIntent holds the intent that opens the menu, and starting a
		// menu with it must show the news.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		MenuActivity news = startMenu(open);
		assertNotNull(fragment(news, "newsMenuFragment"));
	}

	@Test
	public void adClickCountShowsFirstFourthNinthUntilReset() {
		ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
		List<Integer> shown = new ArrayList<>();
		// Over 12 clicks, trackNewClick answers true at the 1st, 4th and 9th and false at the
		// rest.
		for (int click = 1; click <= 12; click++) {
			if (AdsManager.getInstance().trackNewClick()) {
				shown.add(click);
			}
		}
		assertEquals(Arrays.asList(1, 4, 9), shown);
		// Back from the background the count starts again.
		menu.pause().stop().start();
		assertTrue(AdsManager.getInstance().trackNewClick());
		assertFalse(AdsManager.getInstance().trackNewClick());
	}

	@Test
	public void fontSizeLookupAndBylineJoin() {
		// fromSize accepts the four menu scales 0.8, 1, 1.2 and 1.5. For 1.1 it throws
		// IllegalArgumentException.
		assertEquals(FontSize.Small, FontSize.fromSize(0.8f));
		assertEquals(FontSize.Medium, FontSize.fromSize(1f));
		assertEquals(FontSize.Large, FontSize.fromSize(1.2f));
		assertEquals(FontSize.ExtraLarge, FontSize.fromSize(1.5f));
		try {
			FontSize.fromSize(1.1f);
			fail();
		} catch (IllegalArgumentException expected) {
			// not a size of the menu
		}

		Gson gson = new Gson();
		// The byline joins first and last name with a space, keeps whichever one is present, skips
		// an empty first name, and is null when there is no byline.
		assertEquals("Ann Lee", gson.fromJson("{byline:{firstname:'Ann',lastname:'Lee'}}", NewsDetail.class).getByLine());
		assertEquals("Ann", gson.fromJson("{byline:{firstname:'Ann'}}", NewsDetail.class).getByLine());
		assertEquals("Lee", gson.fromJson("{byline:{firstname:'',lastname:'Lee'}}", NewsDetail.class).getByLine());
		assertNull(gson.fromJson("{}", NewsDetail.class).getByLine());
	}

	// region helpers
	private static BaseNewsDetailFragment openFirstArticle(MenuActivity menu) {
		FlipView pages = menu.findViewById(R.id.viewPager);
		assertTrue(waitFor(() -> texts(pages).contains(FIRST_LOCAL)));
		((ViewGroup) pages.findViewById(R.id.topHalf)).getChildAt(0).performClick();
		assertTrue(waitFor(() -> fragment(menu, "newsDetailFragment") != null
				&& texts(fragment(menu, "newsDetailFragment").getView()).contains(FIRST_LOCAL)));
		return (BaseNewsDetailFragment) fragment(menu, "newsDetailFragment");
	}

	/**
	 * Takes the activity's started intents and gives the last one that opens the class (null: a
	 * chooser).
	 */
	private static Intent started(Activity activity, Class<?> target) {
		Intent found = null;
		// Drains every queued started intent, so a later call sees only intents started after this
		// one. When several match, the last one is kept.
		for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
			// A null target matches by the chooser action, because a chooser names no component.
			if (target == null ? Intent.ACTION_CHOOSER.equals(next.getAction())
					: next.getComponent() != null && target.getName().equals(next.getComponent().getClassName())) {
				found = next;
			}
		}
		return found;
	}

	private static void receivePush() {
		Intent push = new Intent().putExtra("from", "sender").putExtra("title", "Riverbend news")
				.putExtra("body", "Rink opens Friday");
		// The service is built with the push extras and started once. idle then runs what it
		// posted to the main looper.
		Robolectric.buildService(MyGcmListenerService.class, push).create().startCommand(0, 1);
		idle();
	}

	private static Object getField(Object target, Class<?> owner, String name) throws Exception {
		// The owner class is passed separately because getDeclaredField finds only fields declared
		// on that class, not inherited ones.
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(target);
	}

	private static void setField(Object target, Class<?> owner, String name, Object value) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
		// A null target makes the field access static.
		setField(null, owner, name, value);
	}

	private static View content(MenuActivity menu) {
		return menu.findViewById(R.id.frameContainer);
	}

	private static List<String> drawerTexts(MenuActivity menu) {
		ListView drawer = menu.findViewById(R.id.listViewMenu);
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
			View row = drawer.getAdapter().getView(i, null, drawer);
			texts.add(((TextView) row.findViewById(R.id.textMenu)).getText().toString());
		}
		return texts;
	}

	private static View newspaperLogo(MenuActivity menu) {
		ArrayList<View> found = new ArrayList<>();
		// The newspaper logo is found by its content description, which equals the Gazette string,
		// and the first match in the toolbar is used.
		menu.findViewById(R.id.toolbar_actionbar).findViewsWithText(found, menu.getString(R.string.menu_option_gazette),
				View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		return found.get(0);
	}

	private static void swipeUp(View view) {
		long t = android.os.SystemClock.uptimeMillis();
		// A down at y 600, a move to 300 and an up at 100 within 100 ms make a fast upward drag,
		// which the flip view takes as a flip to the next page.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
		idle();
	}
	// endregion
}

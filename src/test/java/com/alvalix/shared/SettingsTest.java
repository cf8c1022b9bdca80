/*
 * Tests the menu screen's device registration, push settings, About screen and location handling
 * against the test server, starting a fresh MenuActivity in each test. The registration service
 * saves a device id and token in Prefs, sends them to the server and broadcasts
 * "registrationComplete" on every run, whether it succeeds or fails. The helpers below run the
 * service the menu started, read stored preferences, fetch the server's record for an id, open
 * drawer entries by their distance from the end, answer permission requests and run searches. The
 * USER preferences and the API client's static instance are shared across runs, so each step's
 * checks depend on the steps before it.
 */
package com.alvalix.shared;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvalix.shared.activities.MenuActivity;
import com.alvalix.shared.api.csa.CSAApiClient;
import com.alvalix.shared.utils.gcm.RegistrationIntentService;
import com.alvalix.shared.utils.prefs.PrefKeys;
import com.alvalix.shared.utils.prefs.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings, About, push registration and location (issue 9, jobs 13, 14, 15, 17).
 */
public class SettingsTest extends AppTest {

	@Test
	public void registrationSendsTokenKeepsRecordAndBroadcasts() throws Exception {
		MenuActivity menu = startMenu(menuIntent());
		List<Intent> completed = new ArrayList<>();
		// The receiver is registered before the service runs, so the first broadcast is counted.
		// Each entry in completed stands for one finished run.
		LocalBroadcastManager.getInstance(menu).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				completed.add(intent);
			}
		}, new IntentFilter("registrationComplete"));

		// The menu started the registration service at launch. Here that queued intent is run
		// synchronously.
		register(menu);
		String id = pref(PrefKeys.USER_DEVICE_ID);
		String token = pref(PrefKeys.USER_DEVICE_TOKEN);
		assertNotNull(id);
		assertNotNull(token);
		// This proves the token was sent: the server's record for the stored id must carry that
		// token as device_token.
		assertTrue(record(id).contains("\"device_token\":\"" + token + "\""));
		assertTrue(Prefs.get().getBoolean(Prefs.Storage.USER, PrefKeys.SENT_TOKEN_TO_SERVER, false));
		assertTrue(waitFor(() -> completed.size() == 1));

		// The next run updates the stored record instead of adding one.
		Robolectric.buildIntentService(RegistrationIntentService.class).create().handleIntent();
		// After a second run the id and token are unchanged, so the same server record was updated
		// and no new one was added.
		assertEquals(id, pref(PrefKeys.USER_DEVICE_ID));
		assertEquals(token, pref(PrefKeys.USER_DEVICE_TOKEN));
		assertTrue(waitFor(() -> completed.size() == 2));

		// A run the network fails is not recorded as sent, and still broadcasts.
		Field client = CSAApiClient.class.getDeclaredField("sInstance");
		client.setAccessible(true);
		String baseUrl = System.getProperty("api.base.url");
		try {
			// Port 1 on the loopback host, so the request fails to connect.
			System.setProperty("api.base.url", "http://127.0.0.1:1/");
			client.set(null, null);
			Robolectric.buildIntentService(RegistrationIntentService.class).create().handleIntent();
		} finally {
			System.setProperty("api.base.url", baseUrl);
			client.set(null, null);
		}
		// With a default of true, this passes only if the run explicitly stored false. A key that
		// was never written would read as true and fail the check.
		assertFalse(Prefs.get().getBoolean(Prefs.Storage.USER, PrefKeys.SENT_TOKEN_TO_SERVER, true));
		assertTrue(waitFor(() -> completed.size() == 3));

		// Nor is a run the server refuses, as it does a record it doesn't know.
		Prefs.get().putString(Prefs.Storage.USER, PrefKeys.USER_DEVICE_ID, "999");
		Prefs.get().putBoolean(Prefs.Storage.USER, PrefKeys.SENT_TOKEN_TO_SERVER, true);
		Robolectric.buildIntentService(RegistrationIntentService.class).create().handleIntent();
		assertFalse(Prefs.get().getBoolean(Prefs.Storage.USER, PrefKeys.SENT_TOKEN_TO_SERVER, true));
		assertTrue(waitFor(() -> completed.size() == 4));
	}

	@Test
	public void pushSwitchDisablesOrUpdatesRecordAndKeepsChoice() throws Exception {
		MenuActivity menu = startMenu(menuIntent());
		register(menu);
		String id = pref(PrefKeys.USER_DEVICE_ID);
		// With N drawer entries, fromEnd 2 clicks position N-2, the second entry from the end.
		View settings = open(menu, 2, "pushsettingsFragment");
		SwitchCompat push = settings.findViewById(R.id.push_switch);
		assertTrue(push.isChecked());

		push.performClick();
		// The default of true means the wait ends only once false has actually been stored.
		assertTrue(waitFor(() -> !Prefs.get().getBoolean(Prefs.Storage.USER, PrefKeys.USER_PUSH_ENABLE, true)));
		// Disabling push marks the server record with status D. Enabling it again later sets
		// status A.
		assertTrue(record(id).contains("\"status\":\"D\""));

		// The choice is kept: the settings opened again show the switch off.
		settings = open(menu, 2, "pushsettingsFragment");
		push = settings.findViewById(R.id.push_switch);
		assertFalse(push.isChecked());
		push.performClick();
		assertTrue(waitFor(() -> Prefs.get().getBoolean(Prefs.Storage.USER, PrefKeys.USER_PUSH_ENABLE, false)));
		assertTrue(record(id).contains("\"status\":\"A\""));

		TextView token = settings.findViewById(R.id.push_token_text);
		// The token text stays hidden until token_switch is clicked. It then shows the stored
		// device token.
		assertEquals(View.GONE, token.getVisibility());
		settings.findViewById(R.id.token_switch).performClick();
		assertEquals(View.VISIBLE, token.getVisibility());
		assertEquals(pref(PrefKeys.USER_DEVICE_TOKEN), token.getText().toString());
	}

	@Test
	public void aboutShowsVersionAndSendsIntentsCallingOnlyOnceGranted() {
		// Location granted, so no request is pending when the call asks for its permission.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		MenuActivity menu = startMenu(menuIntent());
		View about = open(menu, 1, "aboutasFragment");
		assertEquals("Version 8.6.0", ((TextView) about.findViewById(R.id.version_text_view)).getText().toString());
		Intent site = new Intent(Intent.ACTION_VIEW, Uri.parse(menu.getString(R.string.about_website_url)));
		Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + menu.getString(R.string.about_email_contact)));
		Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + menu.getString(R.string.about_telephone)));
		// Each intent is given a ResolveInfo so that the shadow package manager can resolve it
		// when the click starts it.
		for (Intent intent : new Intent[] {site, mail, call}) {
			ResolveInfo handler = new ResolveInfo();
			handler.activityInfo = new ActivityInfo();
			handler.activityInfo.packageName = "handler";
			handler.activityInfo.name = "handler.Handler";
			shadowOf(menu.getPackageManager()).addResolveInfoForIntent(intent, handler);
		}
		ShadowActivity shadow = shadowOf(menu);

		about.findViewById(R.id.onVisitWebsite).performClick();
		// filterEquals compares action, data, type, component and categories, ignoring extras.
		assertTrue(site.filterEquals(shadow.getNextStartedActivity()));
		about.findViewById(R.id.onSendUsAnEmail).performClick();
		assertTrue(mail.filterEquals(shadow.getNextStartedActivity()));

		// Without CALL_PHONE the click asks for it; a denial calls nobody, a grant calls.
		about.findViewById(R.id.onCallUs).performClick();
		answerPermission(menu, Manifest.permission.CALL_PHONE, PackageManager.PERMISSION_DENIED);
		assertNull(shadow.getNextStartedActivity());
		about.findViewById(R.id.onCallUs).performClick();
		// The grant is recorded on the application before the result is delivered, so the
		// permission check made on the result finds it.
		shadowOf(menu.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		answerPermission(menu, Manifest.permission.CALL_PHONE, PackageManager.PERMISSION_GRANTED);
		assertTrue(call.filterEquals(shadow.getNextStartedActivity()));
		// Once the permission is held, a click starts the call directly and no request screen
		// comes first.
		about.findViewById(R.id.onCallUs).performClick();
		assertTrue(call.filterEquals(shadow.getNextStartedActivity()));
	}

	@Test
	public void locationAskedAtStartAndSearchDistancesMeasuredFromFix() {
		Application app = RuntimeEnvironment.getApplication();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(53.54);
		fix.setLongitude(-113.49);
		fix.setTime(System.currentTimeMillis());
		// The last known GPS location is set before the menu starts, so the fix exists when the
		// menu first looks for one.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		MenuActivity menu = startMenu(menuIntent());

		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// This answers the location request the menu made at start, after the shadow app has been
		// granted the permission.
		answerPermission(menu, Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
		TextView row = firstSearchRow(menu, "Golden Wok").findViewById(R.id.detailDistance);
		// Golden Wok (listing 102) lies at 53.6398, -113.6301.
		float[] metres = new float[1];
		// The expected value comes from the same Location.distanceBetween call. The two points are
		// roughly 14 km apart, and the row shows metres/1000 with two decimals followed by " km".
		Location.distanceBetween(53.54, -113.49, 53.6398, -113.6301, metres);
		assertEquals(View.VISIBLE, row.getVisibility());
		assertEquals(String.format("%.2f km", metres[0] / 1000f), row.getText().toString());
		// A usable fix means no dialog about location settings was shown.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void noFixWithGpsOffOffersLocationSettings() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		MenuActivity menu = startMenu(menuIntent());

		View row = firstSearchRow(menu, "Golden Wok");
		// Without a fix, the distance field in the row is hidden instead of showing a value.
		assertEquals(View.GONE, row.findViewById(R.id.detailDistance).getVisibility());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// idle lets the positive button's posted work run before the started activity is read.
		idle();
		assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS,
				shadowOf(menu).getNextStartedActivity().getAction());
	}

	private static Intent menuIntent() {
		return new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class);
	}

	/**
	 * Runs the registration service the menu started.
	 */
	private static void register(MenuActivity menu) {
		// This pops the service intent the menu recorded, so each menu start supports one call. A
		// second call would find no queued intent.
		Intent started = shadowOf(menu).getNextStartedService();
		assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildIntentService(RegistrationIntentService.class, started).create().handleIntent();
	}

	private static String pref(String key) {
		// The null default makes an absent key read as null, which the callers assert against.
		return Prefs.get().getString(Prefs.Storage.USER, key, null);
	}

	/**
	 * The server's device record: an update that names only the id changes nothing and answers it.
	 */
	private static String record(String id) throws Exception {
		// This POSTs an upd request naming only the id. The server answers with the device record
		// as JSON.
		HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl()
				+ "API/api2.php?resource=notification_users&operation=upd&id=" + id).openConnection();
		connection.setRequestMethod("POST");
		try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
			// The "\\A" delimiter matches only at the start of input, so next() returns the whole
			// response body.
			return scanner.useDelimiter("\\A").next();
		}
	}

	/**
	 * Clicks the drawer entry that many from the end and returns the view of the fragment it opens.
	 */
	private static View open(MenuActivity menu, int fromEnd, String tag) {
		ListView drawer = menu.findViewById(R.id.listViewMenu);
		// For example, with 6 entries and fromEnd 1, position 5 is clicked, which is the last
		// entry.
		clickDrawer(menu, drawer.getAdapter().getCount() - fromEnd);
		// The wait ends only once the fragment with the tag exists and its view has been created,
		// so the getView below is not null.
		waitFor(() -> fragment(menu, tag) != null && fragment(menu, tag).getView() != null);
		return fragment(menu, tag).getView();
	}

	/**
	 * Answers the permission screen the menu opened last, with the result for its one permission.
	 */
	private static void answerPermission(MenuActivity menu, String permission, int result) {
		// The permission request shows up as a started activity whose names extra lists the
		// requested permissions. Only index 0 is checked.
		Intent request = shadowOf(menu).getNextStartedActivity();
		String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
		assertEquals(permission, names[0]);
		// The result is delivered as if the permission screen had returned. The names and results
		// arrays line up by index, one result per name.
		shadowOf(menu).receiveResult(request, Activity.RESULT_OK, new Intent()
				.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
				.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {result}));
	}

	/**
	 * Searches the keyword on the shown search screen and returns the first row of the results.
	 */
	private static View firstSearchRow(MenuActivity menu, String keyword) {
		// Clicking the search action opens the search screen. idle lets that screen's views exist
		// before txtSearch is looked up.
		menu.findViewById(R.id.action_search).performClick();
		idle();
		TextView field = menu.findViewById(R.id.txtSearch);
		field.setText(keyword);
		menu.findViewById(R.id.btnSearch).performClick();
		// The wait ends once the results list has an adapter with at least one row.
		waitFor(() -> {
			ListView list = menu.findViewById(R.id.listFindit);
			return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
		});
		ListView list = menu.findViewById(R.id.listFindit);
		// getView with no recycled view builds the first row fresh from the adapter, so its fields
		// can be read without laying out the list.
		return list.getAdapter().getView(0, null, list);
	}
}

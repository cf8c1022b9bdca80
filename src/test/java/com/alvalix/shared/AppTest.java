package com.alvalix.shared;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alvalix.shared.activities.MenuActivity;
import com.alvalix.shared.stub.ApiStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the API stand-in server runs once for the class loader, the app points
 * at it through api.base.url, and the app's process-wide singletons start afresh for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static ApiStubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		if (server == null) {
			server = ApiStubServer.start(0);
			System.setProperty("api.base.url", server.getBaseUrl());
		}
	}

	@Before
	public void resetSingletons() throws Exception {
		for (String name : new String[] {"utils.storage.DataManager", "utils.AdsManager", "utils.TickerCategoryManager",
				"utils.gps.CSALocationManager", "utils.CustomizedApplication"}) {
			for (Field field : Class.forName("com.alvalix.shared." + name).getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
						&& !android.content.Context.class.isAssignableFrom(field.getType())) {
					field.setAccessible(true);
					field.set(null, field.getType() == int.class ? (Object) 0 : null);
				}
			}
		}
		Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
		bus.setAccessible(true);
		bus.set(null, null);
	}

	/**
	 * Glide takes its tag id once a process, and the next test's application sets it again.
	 */
	@After
	public void releaseGlideTagId() throws Exception {
		for (String name : new String[] {"tagId", "isTagUsedAtLeastOnce"}) {
			Field field = com.bumptech.glide.request.target.ViewTarget.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, field.getType() == boolean.class ? (Object) false : null);
		}
	}

	/**
	 * Starts MenuActivity with the intent and waits until the drawer lists the news categories
	 * from the server.
	 */
	public static MenuActivity startMenu(Intent intent) {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
		ListView drawer = menu.findViewById(R.id.listViewMenu);
		waitFor(() -> drawer.getAdapter() != null && drawer.getAdapter().getCount() > 7);
		return menu;
	}

	/**
	 * Clicks the drawer's entry at the position, as a tap on it does.
	 */
	public static void clickDrawer(MenuActivity menu, int position) {
		ListView drawer = menu.findViewById(R.id.listViewMenu);
		drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
		idle();
	}

	/**
	 * Runs what is queued on the main looper.
	 */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The fragment shown under the tag, once the main looper has run what is queued.
	 */
	public static Fragment fragment(MenuActivity menu, String tag) {
		idle();
		return menu.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/**
	 * Runs the main looper until the condition holds, while the server answers on its own thread.
	 */
	public static boolean waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return false;
	}

	/**
	 * The texts of the shown TextViews under a view, in layout order.
	 */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}

package com.alvalix.shared;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alvalix.shared.activities.MenuActivity;
import com.alvalix.shared.activities.SplashActivity;
import com.alvalix.shared.models.local.menu.MenuItem;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the launcher against the API stand-in server, waits for the
 * first loads and prints the drawer's entries and the texts of the screen that is up.
 */
public class AppStart extends AppTest {

	@Test
	public void start() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		MenuActivity menu = startMenu(next);
		ListView drawer = menu.findViewById(R.id.listViewMenu);
		View screen = menu.findViewById(R.id.frameContainer);
		waitFor(() -> texts(screen).size() > 2);

		System.out.println("API stand-in: " + server.getBaseUrl());
		System.out.println("Menu:");
		for (int i = 0; drawer.getAdapter() != null && i < drawer.getAdapter().getCount(); i++) {
			MenuItem item = (MenuItem) drawer.getAdapter().getItem(i);
			System.out.println((item.getisSubItem() ? "    " : "  ") + item.getMenuOption());
		}
		System.out.println("Screen:");
		for (String text : texts(screen)) {
			System.out.println("  " + text);
		}
	}
}

/*
 * Sends one screen-view hit to Google Analytics for the given screen name.
 */
package com.alvalix.shared.utils;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsTracker {
    public static void PageView(Context context, String ScreenName)
    {
        // A new Tracker is built for the fixed tracking ID on every call, with exception reporting
        // on and both advertising-ID collection and automatic activity tracking off.
        Tracker tracker = GoogleAnalytics.getInstance(context).newTracker("UA-XXXXXXXX-X");
        tracker.setScreenName(ScreenName);
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(false);
        tracker.enableAutoActivityTracking(false);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

}

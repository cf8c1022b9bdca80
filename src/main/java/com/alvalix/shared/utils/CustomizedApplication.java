package com.alvalix.shared.utils;

import android.app.Application;
import android.content.Context;

import com.alvalix.shared.R;
import com.alvalix.shared.utils.prefs.Prefs;
import com.bumptech.glide.request.target.ViewTarget;

/**
 * The app's Application. It sets up Prefs, gives Glide its own view tag id (the screens keep
 * their own tags on the image views Glide loads into) and counts the started activities, so the
 * app can tell when it returns from the background.
 */
public class CustomizedApplication extends Application {

    private static Context sContext;

    /**
     * Changed only from activities' onStart and onStop, which all run on the main thread.
     */
    private static int sStartedActivities = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        Prefs.init(this);
        ViewTarget.setTagId(R.id.glide_tag);
    }

    public static Context getContext() {
        return sContext;
    }

    public static void activityStarted() {
        sStartedActivities++;
    }

    public static void activityStopped() {
        sStartedActivities--;
    }

    /**
     * True while no counted activity is started, e.g. before the first one or after the last
     * one stopped.
     */
    public static boolean isApplicationOnBackground() {
        return sStartedActivities <= 0;
    }
}

// Stand-in for the analytics service's Tracker (no analytics service here): each hit is written
// to the log with the tracker's id and screen name; nothing is collected or sent.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {
    private static final String TAG = "Analytics";

    private final String mTrackingId;
    private String mScreenName;

    Tracker(String trackingId) {
        mTrackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    public void enableExceptionReporting(boolean enable) {
        // Nothing is reported by this stand-in.
    }

    public void enableAdvertisingIdCollection(boolean enable) {
        // Nothing is collected by this stand-in.
    }

    public void enableAutoActivityTracking(boolean enable) {
        // Only hits passed to send are logged.
    }

    public void send(Map<String, String> hit) {
        Map<String, String> logged = new TreeMap<String, String>(hit);
        if (mScreenName != null) {
            logged.put("screenName", mScreenName);
        }
        Log.i(TAG, mTrackingId + " " + logged);
    }
}

/*
 * Sends debug lines to logcat and DeployGate, and errors to DeployGate and Crashlytics. Each
 * DeployGate line carries a time-of-day prefix, as in "14:03:07.215: Tag - text".
 */
package com.alvalix.shared.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.deploygate.sdk.DeployGate;

import java.text.SimpleDateFormat;

public class RemoteLog {

    private static final SimpleDateFormat SDF = new SimpleDateFormat("HH:mm:ss.SSS");

    public static void d(@NonNull String tag, @NonNull String message) {
        // A null tag or message is dropped silently despite the annotations.
        if (tag == null || message == null) {
            return;
        }

        Log.d(tag, message);
        DeployGate.logDebug(getMessage(tag, message));
    }

    /**
     * Synchronized because the shared SimpleDateFormat is not safe for concurrent use.
     */
    @NonNull
    public static synchronized String getMessage(@NonNull String tag, @NonNull String message) {

        return SDF.format(System.currentTimeMillis()) + ": " + tag + " - " + message;
    }

    public static void e(@NonNull String tag, @Nullable Throwable throwable) {

        if (throwable != null) {
            DeployGate.logError(getMessage(tag, throwable.getMessage()));
            Crashlytics.logException(throwable);
        }
    }
}

// Stand-in for the DeployGate SDK (not served here): its remote log lines go to android.util.Log.
package com.deploygate.sdk;

import android.util.Log;

public class DeployGate {
    private static final String TAG = "DeployGate";

    public static void logDebug(String message) {
        Log.d(TAG, message);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }
}

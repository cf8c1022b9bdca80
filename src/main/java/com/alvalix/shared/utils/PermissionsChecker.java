/*
 * Wraps the support-library runtime permission calls so that an activity can check, request and
 * decide whether to explain one permission at a time.
 */
package com.alvalix.shared.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionsChecker {

    public static boolean checkPermission(@NonNull String sPermission, @NonNull Activity activity) {

        int result = ContextCompat.checkSelfPermission(activity, sPermission);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(@NonNull String sPermission, @NonNull Activity activity, int requestCode) {

        // The outcome arrives later in the activity's onRequestPermissionsResult with the same
        // requestCode.
        ActivityCompat.requestPermissions(activity, new String[]{sPermission}, requestCode);
    }

    public static boolean needDescriptionDialog(@NonNull String sPermission, @NonNull Activity activity) {

        // True when the user has denied the permission before without choosing not to be asked
        // again.
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, sPermission);
    }
}

package com.alvalix.shared.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Location helpers: the GPS switch and distances between coordinates.
 */
public class LocationUtil {

    public static boolean isGpsEnabled() {
        LocationManager locationManager = (LocationManager) CustomizedApplication.getContext()
                .getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Distance in kilometres between two points given in degrees.
     */
    public static float distanceLocation(double latitude1, double longitude1, double latitude2, double longitude2) {
        float[] results = new float[1];
        Location.distanceBetween(latitude1, longitude1, latitude2, longitude2, results);
        return results[0] / 1000f;
    }
}

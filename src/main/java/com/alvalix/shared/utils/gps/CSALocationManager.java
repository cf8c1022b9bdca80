/*
 * Keeps one shared copy of the latest device position. start registers this object with every
 * enabled provider and seeds the position from their last known fixes. onLocationChanged then
 * overwrites it with each new fix, and stop unregisters without clearing it. The getters read that
 * stored fix, falling back to null or 0 before any arrives.
 */
package com.alvalix.shared.utils.gps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;

/**
 * Process-wide holder of the device position. The menu activity starts the updates when it
 * becomes visible and stops them when it leaves, and the last fix stays readable in between.
 */
public class CSALocationManager implements LocationListener {

    /**
     * Minimum time (one minute) and distance (50 metres) between updates, as passed to
     * requestLocationUpdates.
     */
    private static final long MIN_UPDATE_TIME_MS = 60 * 1000;
    private static final float MIN_UPDATE_DISTANCE_M = 50;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile CSALocationManager sInstance;

    private LocationManager mLocationManager;
    private Location mLocation;

    public static CSALocationManager getInstance() {
        if (sInstance == null) {
            synchronized (CSALocationManager.class) {
                if (sInstance == null) {
                    sInstance = new CSALocationManager();
                }
            }
        }
        return sInstance;
    }

    private CSALocationManager() {
    }

    /**
     * Callers hold the fine location permission. The newest last known fix of the enabled
     * providers serves until the first update arrives. Starting again replaces the earlier
     * updates.
     */
    @SuppressLint("MissingPermission")
    public void start(@NonNull Activity activity) {
        // Unregistering first keeps this listener from being registered twice when start is called
        // again.
        stop();
        // The application context is used so the system service holds no reference to the
        // activity.
        mLocationManager = (LocationManager) activity.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
        if (mLocationManager == null) {
            return;
        }
        for (String provider : mLocationManager.getProviders(true)) {
            Location lastKnown = mLocationManager.getLastKnownLocation(provider);
            // mLocation survives stop, so a last known fix replaces it only when strictly newer.
            // With a stored fix at time 5000, a provider's fix at 4000 is skipped and one at 6000
            // is taken.
            if (lastKnown != null && (mLocation == null || lastKnown.getTime() > mLocation.getTime())) {
                mLocation = lastKnown;
            }
            // Only providers enabled at this moment are registered. One switched on later is
            // picked up on the next start, because onProviderEnabled does nothing.
            mLocationManager.requestLocationUpdates(provider, MIN_UPDATE_TIME_MS, MIN_UPDATE_DISTANCE_M, this);
        }
    }

    public void stop() {
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
        }
    }

    /**
     * Null until a first fix.
     */
    public Location getLocation() {
        return mLocation;
    }

    /**
     * 0 until a first fix.
     */
    public double getLatitude() {
        // A real position at 0,0 reads the same as no fix, so a null from getLocation is the way
        // to tell them apart.
        return mLocation == null ? 0 : mLocation.getLatitude();
    }

    public double getLongitude() {
        return mLocation == null ? 0 : mLocation.getLongitude();
    }

    /**
     * Offers to open the system location settings.
     */
    public void showSettingsAlert(@NonNull final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("GPS settings")
                .setMessage("GPS is not enabled. Do you want to go to the settings menu?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Any fix from any registered provider replaces the stored one, without comparing time or
        // accuracy.
        mLocation = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}

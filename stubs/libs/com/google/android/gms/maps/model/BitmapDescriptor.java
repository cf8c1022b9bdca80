// Stand-in for the maps library's BitmapDescriptor (a renderer, not served here): the drawable
// resource a marker shows.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
    private final int mResourceId;

    BitmapDescriptor(int resourceId) {
        mResourceId = resourceId;
    }

    public int getResourceId() {
        return mResourceId;
    }
}

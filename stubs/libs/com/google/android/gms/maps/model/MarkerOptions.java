// Stand-in for the maps library's MarkerOptions (a renderer, not served here): a marker's icon
// and position before it is added to the map.
package com.google.android.gms.maps.model;

public class MarkerOptions {
    private BitmapDescriptor mIcon;
    private LatLng mPosition;

    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public LatLng getPosition() {
        return mPosition;
    }
}

// Stand-in for the maps library's Marker (a renderer, not served here): a marker on the map, at a
// fixed position.
package com.google.android.gms.maps.model;

public class Marker {
    private final LatLng mPosition;

    public Marker(LatLng position) {
        mPosition = position;
    }

    public LatLng getPosition() {
        return mPosition;
    }
}

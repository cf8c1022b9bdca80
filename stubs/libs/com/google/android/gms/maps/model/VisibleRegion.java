// Stand-in for the maps library's VisibleRegion (a renderer, not served here): the bottom-left
// and top-right corners of what the map view shows.
package com.google.android.gms.maps.model;

public class VisibleRegion {
    public final LatLng nearLeft;
    public final LatLng farRight;

    public VisibleRegion(LatLng nearLeft, LatLng farRight) {
        this.nearLeft = nearLeft;
        this.farRight = farRight;
    }
}

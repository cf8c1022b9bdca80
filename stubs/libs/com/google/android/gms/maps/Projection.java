// Stand-in for the maps library's Projection (a renderer, not served here): Web Mercator with
// 256 px tiles, from the camera's target and zoom and the map view's size in pixels.
package com.google.android.gms.maps;

import android.graphics.PointF;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;

public class Projection {
    private static final double TILE_SIZE = 256;
    private static final double MAX_LATITUDE = 85.05112878;

    private final double mWorldSize;
    private final double mCenterX;
    private final double mCenterY;
    private final int mWidth;
    private final int mHeight;

    Projection(CameraPosition camera, int width, int height) {
        mWorldSize = TILE_SIZE * Math.pow(2, camera.zoom);
        mCenterX = worldX(camera.target.longitude);
        mCenterY = worldY(camera.target.latitude);
        mWidth = width;
        mHeight = height;
    }

    /**
     * Only two corners here, while the maps library's region also has nearRight, farLeft and
     * latLngBounds.
     */
    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(fromScreenLocation(0, mHeight), fromScreenLocation(mWidth, 0));
    }

    /**
     * This is package-private and gives a PointF, while the library's public method gives an
     * integer Point.
     */
    PointF toScreenLocation(LatLng point) {
        return new PointF((float) (worldX(point.longitude) - mCenterX + mWidth / 2.0),
                (float) (worldY(point.latitude) - mCenterY + mHeight / 2.0));
    }

    LatLng fromScreenLocation(float x, float y) {
        double worldX = mCenterX + x - mWidth / 2.0;
        double worldY = mCenterY + y - mHeight / 2.0;
        double longitude = Math.max(-180, Math.min(180, worldX / mWorldSize * 360 - 180));
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY / mWorldSize))));
        return new LatLng(latitude, longitude);
    }

    private double worldX(double longitude) {
        return (longitude + 180) / 360 * mWorldSize;
    }

    private double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * mWorldSize;
    }
}

// Stand-in for the maps library's GoogleMap (a renderer, not served here): a plain view with no
// tiles. The camera moves once the view has its size, each marker is a small view with its icon at
// its projected point, and taps reach the marker-click or map-click listener.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapLayout mView;
    private final UiSettings mUiSettings = new UiSettings();
    private CameraPosition mCamera = new CameraPosition.Builder().target(new LatLng(0, 0)).zoom(2).build();
    private CameraPosition mPendingCamera;

    private OnCameraChangeListener mOnCameraChangeListener;
    private OnMapClickListener mOnMapClickListener;
    private OnMarkerClickListener mOnMarkerClickListener;

    /**
     * Moves the camera to the pending position once the view has a size, then tells the listener.
     */
    private final Runnable mApplyCamera = new Runnable() {
        @Override
        public void run() {
            if (mPendingCamera == null || mView.getWidth() == 0 || mView.getHeight() == 0) {
                return;
            }
            mCamera = mPendingCamera;
            mPendingCamera = null;
            mView.requestLayout();
            if (mOnCameraChangeListener != null) {
                mOnCameraChangeListener.onCameraChange(mCamera);
            }
        }
    };

    GoogleMap(Context context) {
        mView = new MapLayout(context);
    }

    View getView() {
        return mView;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // No my-location layer is drawn by this stand-in.
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mOnCameraChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    /**
     * The move happens after this call returns; before the view has a size it waits for one.
     */
    public void animateCamera(CameraUpdate update) {
        mPendingCamera = update.position;
        if (mView.getWidth() > 0 && mView.getHeight() > 0) {
            mView.post(mApplyCamera);
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition());
        ImageView icon = new ImageView(mView.getContext());
        if (options.getIcon() != null) {
            icon.setImageResource(options.getIcon().getResourceId());
        }
        icon.setTag(marker);
        mView.addView(icon, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return marker;
    }

    public void clear() {
        mView.removeAllViews();
    }

    public Projection getProjection() {
        return new Projection(mCamera, mView.getWidth(), mView.getHeight());
    }

    /**
     * The topmost marker under the tap gets it; a tap on no marker goes to the map.
     */
    private void onTap(float x, float y) {
        for (int i = mView.getChildCount() - 1; i >= 0; i--) {
            View child = mView.getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                if (mOnMarkerClickListener != null) {
                    mOnMarkerClickListener.onMarkerClick((Marker) child.getTag());
                }
                return;
            }
        }
        if (mOnMapClickListener != null) {
            mOnMapClickListener.onMapClick(getProjection().fromScreenLocation(x, y));
        }
    }

    /**
     * The map's view: a plain background with the marker views laid out at their points, each
     * icon's bottom centre on its position.
     */
    private class MapLayout extends FrameLayout {
        private final int mTouchSlop;
        private float mDownX;
        private float mDownY;

        MapLayout(Context context) {
            super(context);
            setBackgroundColor(0xFFE8E4D8);
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            if (mPendingCamera != null) {
                post(mApplyCamera);
            }
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            Projection projection = getProjection();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                PointF point = projection.toScreenLocation(((Marker) child.getTag()).getPosition());
                int x = Math.round(point.x) - child.getMeasuredWidth() / 2;
                int y = Math.round(point.y) - child.getMeasuredHeight();
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = event.getX();
                    mDownY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    if (Math.abs(event.getX() - mDownX) < mTouchSlop && Math.abs(event.getY() - mDownY) < mTouchSlop) {
                        onTap(event.getX(), event.getY());
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }
}

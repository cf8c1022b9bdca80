/*
 * Small view helpers that show or hide a child view found by id, hide the soft keyboard and read
 * the default display size in pixels. The visibility helpers do nothing when given a null parent
 * or when the view is missing.
 */
package com.alvalix.shared.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class ViewUtil {

    public static void toggleViewVisibility(Activity parentActivity, int resViewId, boolean toVisible) {
        View view = null;
        if (parentActivity != null) {
            view = parentActivity.findViewById(resViewId);
        }
        toggleViewVisibilityInternal(view, toVisible);
    }

    public static void toggleViewVisibility(View parentView, int resViewId, boolean toVisible) {
        View view = null;
        if (parentView != null) {
            view = parentView.findViewById(resViewId);
        }
        toggleViewVisibilityInternal(view, toVisible);
    }

    private static void toggleViewVisibilityInternal(View view, boolean toVisible) {
        // Hiding uses GONE, so the view also gives up its space in the layout rather than leaving
        // a gap.
        int visibility = toVisible ? View.VISIBLE : View.GONE;
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        // activity must not be null. With nothing focused the keyboard is left alone, because the
        // window token comes from the focused view.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    public static Point getWindowSize(@NonNull Context context) {

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        int sdk = Build.VERSION.SDK_INT;
        Point point;
        // From Honeycomb on, getSize fills the point; older releases read width and height
        // separately through the deprecated getters.
        if (sdk >= Build.VERSION_CODES.HONEYCOMB) {
            Display display = wm.getDefaultDisplay();
            point = new Point();
            display.getSize(point);
        } else {
            Display display = wm.getDefaultDisplay();
            point = new Point(display.getWidth(), display.getHeight());
        }

        return point;
    }

}

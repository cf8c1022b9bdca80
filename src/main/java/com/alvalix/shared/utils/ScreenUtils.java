package com.alvalix.shared.utils;

import android.content.res.Resources;

/**
 * Conversions that depend on the screen density.
 */
public class ScreenUtils {

    /**
     * For example, 4dp becomes 8px on a density of 2.
     */
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}

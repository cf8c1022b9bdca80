package com.alvalix.shared.utils;

/**
 * Process-wide counter that decides which full-screen ad clicks actually show an ad.
 */
public class AdsManager {

    private static volatile AdsManager adsManager;

    private int fullScreenCount = 0;

    public static AdsManager getInstance() {

        // Double-checked locking. The volatile field makes sure other threads see a fully built
        // instance.
        if (adsManager == null) {
            synchronized (AdsManager.class) {
                if (adsManager == null) {
                    adsManager = new AdsManager();
                }
            }
        }

        return adsManager;
    }

    private AdsManager() {
    }

    /**
     * After a reset the next click counts as the 1st again, so an ad is shown.
     */
    public void resetClickCounts() {

        fullScreenCount = 0;
    }

    /**
     * Track new user click that happened to display full screen ads. Ads need to be shown
     * only on 1st, 4th and 9th time. After that no more ads are shown
     *
     * @return {@code true} if ads need to be shown, {@code false} otherwise
     */
    public boolean trackNewClick() {

        fullScreenCount++;

        // For example, clicks 1, 4 and 9 return true and clicks 2, 3, 5 to 8, and 10 onward return
        // false.
        return fullScreenCount == 1 || fullScreenCount == 4 || fullScreenCount == 9;
    }
}

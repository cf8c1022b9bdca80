// Stand-in for the ad service's AdSize (no ad service here): only the sizes the app asks for.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize("SMART_BANNER");
    public static final AdSize MEDIUM_RECTANGLE = new AdSize("MEDIUM_RECTANGLE");

    private final String mName;

    private AdSize(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}

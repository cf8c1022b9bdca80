// Stand-in for the maps library's UiSettings (a renderer, not served here): this map draws no
// controls, so the setting is only kept.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean mZoomControlsEnabled = true;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControlsEnabled = enabled;
    }
}

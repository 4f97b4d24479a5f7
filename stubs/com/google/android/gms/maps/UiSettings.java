// Stand-in for Google Maps' UiSettings (com.google.android.gms.maps): which gestures the map takes.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean gesturesEnabled = true;

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
        gesturesEnabled = enabled;
    }

    public boolean isScrollGesturesEnabled() {
        return gesturesEnabled;
    }
}

/*
 * Stand-in for the Maps SDK's UI settings (see GoogleMap): the switches the app sets; gestures off makes the map
 * stand-in ignore taps.
 */
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean compassEnabled = true;
    private boolean myLocationButtonEnabled = true;
    private boolean gesturesEnabled = true;

    UiSettings() {
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        gesturesEnabled = enabled;
    }

    boolean gesturesEnabled() {
        return gesturesEnabled;
    }
}

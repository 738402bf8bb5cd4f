// Stand-in for com.google.android.gms.maps.GoogleMapOptions (Google Play services maps): the options
// a map view or fragment is made with.
package com.google.android.gms.maps;

public final class GoogleMapOptions {
    private boolean liteMode;

    /** Lite mode: a still map image that does not move with gestures. */
    public GoogleMapOptions liteMode(boolean enabled) {
        liteMode = enabled;
        return this;
    }

    public boolean getLiteMode() {
        return liteMode;
    }
}

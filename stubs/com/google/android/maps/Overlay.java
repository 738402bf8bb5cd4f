// Stand-in for com.google.android.maps.Overlay (Google Maps add-on, the old Maps v1 API): a layer a
// MapView draws on top of the map; subclasses draw their items.
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {
    /** Called twice per frame: first with shadow true, then false. */
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }
}

// Stand-in for com.google.android.maps.MapController (Google Maps add-on, the old Maps v1 API):
// moves the center and zoom of its MapView.
package com.google.android.maps;

public final class MapController {
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    /** Zoom levels run from 1 (the world) to 21; the result is the level actually set. */
    public int setZoom(int zoomLevel) {
        mapView.zoomLevel = Math.max(1, Math.min(21, zoomLevel));
        mapView.postInvalidate();
        return mapView.zoomLevel;
    }

    /** The stand-in has no animation: the center moves at once. */
    public void animateTo(GeoPoint point) {
        mapView.center = point;
        mapView.postInvalidate();
    }
}

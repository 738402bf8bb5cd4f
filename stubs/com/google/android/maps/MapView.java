// Stand-in for com.google.android.maps.MapView (Google Maps add-on, the old Maps v1 API): a view
// that keeps center, zoom level and map/satellite mode and draws its overlays over a plain
// background (no map tiles: those come from the Maps add-on on a device).
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    GeoPoint center = new GeoPoint(0, 0);
    int zoomLevel = 1;
    private boolean satellite;
    private final MapController controller = new MapController(this);
    private final List<Overlay> overlays = new ArrayList<Overlay>();

    public MapView(Context context, String apiKey) {
        // The key is ignored and any Context works here; the add-on's MapView needs a MapActivity
        // context and a valid key for its tiles.
        super(context);
        setWillNotDraw(false);
        updateBackground();
    }

    public MapController getController() {
        return controller;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public void setSatellite(boolean on) {
        satellite = on;
        updateBackground();
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public Projection getProjection() {
        return new Projection(center, zoomLevel, getWidth(), getHeight());
    }

    private void updateBackground() {
        // map mode: light land colour; satellite mode: dark green
        setBackgroundColor(satellite ? 0xff33503a : 0xffe8e4d8);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
            overlay.draw(canvas, this, true);
            overlay.draw(canvas, this, false);
        }
    }
}

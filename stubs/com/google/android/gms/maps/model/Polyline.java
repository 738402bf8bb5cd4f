// Stand-in for com.google.android.gms.maps.model.Polyline (Google Play services maps): a line on
// the stand-in map; its points live here and the map draws it.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final MapShapes owner;
    private final List<LatLng> points;
    final float width;
    final int color;

    Polyline(MapShapes owner, PolylineOptions options) {
        this.owner = owner;
        this.points = new ArrayList<LatLng>(options.points);
        this.width = options.width;
        this.color = options.color;
    }

    /** A copy of the points, as the library gives. */
    public List<LatLng> getPoints() {
        return new ArrayList<LatLng>(points);
    }

    public void remove() {
        owner.remove(this);
    }
}

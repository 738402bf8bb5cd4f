// Stand-in for com.google.android.gms.maps.model.LatLngBounds (Google Play services maps): a
// rectangle of latitudes and longitudes, as the visible region of the stand-in map gives it.
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        // Nothing is checked here; the library throws on a null corner or on a southwest latitude
        // above the northeast one.
        this.southwest = southwest;
        this.northeast = northeast;
    }

    /** True when the point lies inside; a box whose west edge is east of its east edge spans 180. */
    public boolean contains(LatLng point) {
        if (point.latitude < southwest.latitude || point.latitude > northeast.latitude) {
            return false;
        }
        if (southwest.longitude <= northeast.longitude) {
            return southwest.longitude <= point.longitude && point.longitude <= northeast.longitude;
        }
        return southwest.longitude <= point.longitude || point.longitude <= northeast.longitude;
    }

    @Override
    public String toString() {
        return "LatLngBounds{southwest=" + southwest + ", northeast=" + northeast + "}";
    }
}

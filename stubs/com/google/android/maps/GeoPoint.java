// Stand-in for com.google.android.maps.GeoPoint (Google Maps add-on, the old Maps v1 API): a point
// in microdegrees.
package com.google.android.maps;

public class GeoPoint {
    private final int latitudeE6;
    private final int longitudeE6;

    /** Latitude is clamped to [-80, 80] degrees, longitude brought into (-180, 180]. */
    public GeoPoint(int latitudeE6, int longitudeE6) {
        this.latitudeE6 = Math.max(-80000000, Math.min(80000000, latitudeE6));
        long lon = longitudeE6;
        while (lon > 180000000L) {
            lon -= 360000000L;
        }
        while (lon <= -180000000L) {
            lon += 360000000L;
        }
        this.longitudeE6 = (int) lon;
    }

    public int getLatitudeE6() {
        return latitudeE6;
    }

    public int getLongitudeE6() {
        return longitudeE6;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GeoPoint && ((GeoPoint) o).latitudeE6 == latitudeE6 && ((GeoPoint) o).longitudeE6 == longitudeE6;
    }

    @Override
    public int hashCode() {
        return latitudeE6 * 31 + longitudeE6;
    }

    @Override
    public String toString() {
        return latitudeE6 + "," + longitudeE6;
    }
}

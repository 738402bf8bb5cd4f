// Stand-in for com.google.android.gms.maps.model.CameraPosition (Google Play services maps): where
// the camera of the stand-in map looks, and how close.
package com.google.android.gms.maps.model;

/**
 * Equality is identity here; the library's CameraPosition compares its fields.
 */
public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    private CameraPosition(LatLng target, float zoom) {
        if (target == null) {
            throw new NullPointerException("null camera target");
        }
        this.target = target;
        this.zoom = zoom;
    }

    public static CameraPosition fromLatLngZoom(LatLng target, float zoom) {
        return new CameraPosition(target, zoom);
    }

    @Override
    public String toString() {
        return "CameraPosition{target=" + target + ", zoom=" + zoom + "}";
    }
}

// Stand-in for com.google.android.gms.maps.CameraUpdateFactory (Google Play services maps).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    /** Moves the center to latLng and keeps the zoom. */
    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate(new CameraUpdate.Change() {
            public CameraPosition apply(CameraPosition current) {
                return CameraPosition.fromLatLngZoom(latLng, current.zoom);
            }
        });
    }

    /** Keeps the center and sets the zoom level. */
    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate(new CameraUpdate.Change() {
            public CameraPosition apply(CameraPosition current) {
                return CameraPosition.fromLatLngZoom(current.target, zoom);
            }
        });
    }

    /** Moves the center to latLng and sets the zoom level. */
    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate(new CameraUpdate.Change() {
            public CameraPosition apply(CameraPosition current) {
                return CameraPosition.fromLatLngZoom(latLng, zoom);
            }
        });
    }
}

/*
 * On a marker tap, removes the alert's current marker if there is one, stores the tapped marker's
 * position as selectedLatLng, and asks the alert to refreshLocation.
 */
package com.fenrinia.familysafety.ui;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

final class ProximityMarkerListener implements GoogleMap.OnMarkerClickListener {

    final AddProximityAlert alert;

    ProximityMarkerListener(AddProximityAlert alert) {
        this.alert = alert;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        if (alert.currentMarker != null) {
            alert.currentMarker.remove();
        }

        alert.selectedLatLng = new LatLng(marker.getPosition().latitude, marker.getPosition().longitude);

        alert.refreshLocation();

        // Returning true consumes the click, so the map skips its default marker behaviour.
        return true;
    }

}

/*
 * Makes a map tap the alert's chosen position: it stores the tapped coordinates on the screen and
 * redraws the map, leaving the radius and camera as they are.
 */
package com.fenrinia.familysafety.ui;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

final class ProximityMapClickListener implements GoogleMap.OnMapClickListener {
    ProximityMapClickListener(AddProximityAlert proximityAlert) {
        this.proximityAlert = proximityAlert;
    }

    final AddProximityAlert proximityAlert;

    final public void onMapClick(LatLng latlng) {
        proximityAlert.selectedPosition = latlng;
        proximityAlert.refreshMap();
    }
}

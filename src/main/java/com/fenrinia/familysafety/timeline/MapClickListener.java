/*
 * Receives taps on a card's map and does nothing with them; CardMapReadyCallback registers it, so
 * taps on that map reach a handler with no effect.
 */
package com.fenrinia.familysafety.timeline;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

final class MapClickListener implements GoogleMap.OnMapClickListener {
    final CardMapReadyCallback owner;

    MapClickListener(CardMapReadyCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onMapClick(LatLng point) {
        // Clicks on the card map are ignored.
    }
}

/*
 * Hands marker taps on the map timeline to the fragment.
 */
package com.fenrinia.familysafety.ui;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

final class MapMarkerClickListener implements GoogleMap.OnMarkerClickListener {

    final MapTimelineFragment fragment;

    MapMarkerClickListener(MapTimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        fragment.onMarkerSelected();
        // Returning true consumes the tap, so the map skips its default camera move and info
        // window.
        return true;
    }
}

/*
 * Caches one place-monitor card's map fragment, text views, create button and map container id, so
 * bindCursor creates the fragment and finds each view only once.
 */
package com.fenrinia.familysafety.timeline;

import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;

final class CardViewHolder {
    SupportMapFragment mapFragment;
    Button createButton;
    TextView alertText;
    TextView descriptionView;
    TextView deviceInfoView;
    int mapContainerId;
    final PlaceMonitorCard owner;

    CardViewHolder(PlaceMonitorCard owner) {
        this.owner = owner;
    }
}

/*
 * Map marker click handler that passes the marker's title to the slider's onDeviceMarkerClick.
 */
package com.fenrinia.familysafety.ui;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

final class MapSliderMarkerClickListener implements GoogleMap.OnMarkerClickListener {
	final MapSlider slider;

	MapSliderMarkerClickListener(MapSlider slider) {
		this.slider = slider;
	}

	public final boolean onMarkerClick(Marker marker) {
		getClass().getName();
		// The marker title holds the device id
		slider.onDeviceMarkerClick(marker.getTitle());
		// Returning true marks the click as consumed, so the map skips its default of centring on
		// the marker and opening its info window.
		return true;
	}
}

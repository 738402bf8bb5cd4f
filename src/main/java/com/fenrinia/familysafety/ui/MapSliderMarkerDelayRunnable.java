/*
 * Second half of a marker update: it adds the parent's location marker to the slider and then
 * refreshes the map.
 */
package com.fenrinia.familysafety.ui;

final class MapSliderMarkerDelayRunnable implements Runnable {
	final MapSliderMarkerRunnable parent;

	MapSliderMarkerDelayRunnable(MapSliderMarkerRunnable parent) {
		this.parent = parent;
	}

	public final void run() {		
		parent.slider.addDeviceMarker(parent.location);
        parent.slider.refreshMap();
	}
}

/*
 * Moves the slider to an hour and minute, then after 200 ms adds a marker for the given location
 * and refreshes the map through MapSliderMarkerDelayRunnable.
 */
package com.fenrinia.familysafety.ui;

import android.os.Handler;

import com.fenrinia.familysafety.adapters.items.LocationData;

final class MapSliderMarkerRunnable implements Runnable {
	final MapSlider slider;
	final Integer hour;
	final Integer minute;
	final LocationData location;

	MapSliderMarkerRunnable(MapSlider slider,
			Integer hour,
			Integer minute,
			LocationData location) {
		this.slider = slider;
		this.hour = hour;
		this.minute = minute;
		this.location = location;
	}

	public final void run() {
		slider.applySliderTime(hour, minute);
		// A Handler built this way binds to the current thread's Looper, so this must run on a
		// thread that has one.
		Handler h = new Handler();
		h.postDelayed(new MapSliderMarkerDelayRunnable(this), 200);
	}
}

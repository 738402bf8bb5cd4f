/*
 * Posted task that calls MapSlider.setLoading with true for its slider.
 */
package com.fenrinia.familysafety.ui;

final class MapSliderEnableRunnable implements Runnable {
	final MapSlider slider;

	MapSliderEnableRunnable(MapSlider slider) {
		this.slider = slider;
	}

	public final void run() {
		MapSlider.setLoading(slider, true);
	}
}

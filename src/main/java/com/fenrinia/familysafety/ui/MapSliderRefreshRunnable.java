/*
 * Posted task that refreshes the header of Main's UI helper, casting the slider's host activity to
 * Main.
 */
package com.fenrinia.familysafety.ui;

final class MapSliderRefreshRunnable implements Runnable {
	final MapSlider slider;

	MapSliderRefreshRunnable(MapSlider slider) {
		this.slider = slider;
	}

	public final void run() {
		((Main) slider.hostActivity).getUiHelper().getHeader().refresh();
	}
}

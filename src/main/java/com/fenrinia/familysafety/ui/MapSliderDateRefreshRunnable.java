/*
 * Delayed step of a date change that updates the slider's date view and then loads the selected
 * date.
 */
package com.fenrinia.familysafety.ui;

final class MapSliderDateRefreshRunnable implements Runnable {
	final MapSliderDateListener parent;

	MapSliderDateRefreshRunnable(MapSliderDateListener parent) {
		this.parent = parent;
	}

	public final void run() {
		parent.slider.updateDateView();
		parent.slider.loadSelectedDate();
	}
}

/*
 * Worker-thread body that loads history for the slider's selected date, passing year, one-based
 * month, day and true; for example March, which Calendar holds as 2, is sent as 3.
 */
package com.fenrinia.familysafety.ui;

import android.os.Looper;

import java.util.Calendar;

final class MapSliderDatePickRunnable implements Runnable {
	final MapSlider slider;

	MapSliderDatePickRunnable(MapSlider slider) {
		this.slider = slider;
	}

	public final void run() {
		// Prepares a Looper for this new thread before the load.
		Looper.prepare();
		// Calendar months are zero based
		slider.historyLoader.load(slider.selectedDate.get(Calendar.YEAR),
				slider.selectedDate.get(Calendar.MONTH) + 1,
				slider.selectedDate.get(Calendar.DAY_OF_MONTH), true);
	}
}

/*
 * Applies the date chosen in the slider's date picker: it closes the dialog, clears the markers,
 * moves the selected date to the start of that day and schedules a refresh.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;
import android.os.Handler;

import java.util.Calendar;

final class MapSliderDateListener implements DialogInterface.OnClickListener {
	final MapSlider slider;

	MapSliderDateListener(MapSlider slider) {
		this.slider = slider;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		slider.clearMarkers();
		slider.selectedDate = slider.datePicker.getDate();
		slider.selectedDate.set(Calendar.HOUR_OF_DAY, 0);
		slider.selectedDate.set(Calendar.MINUTE, 0);
		slider.selectedDate.set(Calendar.SECOND, 0);
		Handler h = new Handler();
		// The view update and load run 150 ms later through a Handler on this thread rather than
		// inline.
		h.postDelayed(new MapSliderDateRefreshRunnable(this), 150);
	}
}

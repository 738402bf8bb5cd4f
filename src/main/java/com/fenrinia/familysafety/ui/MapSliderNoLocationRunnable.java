/*
 * Reports that no location was found. It closes any progress dialog, replaces any earlier toast
 * with a long one, and clears the application's load task and callback.
 */
package com.fenrinia.familysafety.ui;

import android.widget.Toast;

import com.fenrinia.gpstracker.R;

final class MapSliderNoLocationRunnable implements Runnable {
	final MapSlider slider;

	MapSliderNoLocationRunnable(MapSlider slider) {
		this.slider = slider;
	}

	public final void run() {
		if (slider.progressDialog != null) {
			slider.progressDialog.dismiss();
		}
		// Cancelling the previous toast stops repeated calls from queueing messages one behind
		// another.
		if (slider.toast != null) {
			slider.toast.cancel();
		}
		slider.toast = Toast.makeText(slider.context,
				slider.context.getString(R.string.main_no_location), Toast.LENGTH_LONG);
		slider.toast.show();
		slider.application.setLoadTask(null);
		slider.application.setLoadCallback(null);
	}
}

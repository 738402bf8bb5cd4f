/*
 * Cancel listener that clears the slider's dialogShown flag when its dialog is cancelled.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class MapSliderCancelListener implements DialogInterface.OnCancelListener {
	final MapSlider slider;

	MapSliderCancelListener(MapSlider slider) {
		this.slider = slider;
	}

	public final void onCancel(DialogInterface dialogInterface) {
		slider.dialogShown = false;
	}
}

/*
 * Clears the slider's dialogShown flag whenever its dialog is dismissed, as the cancel listener
 * does on cancel.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class MapSliderDismissListener implements DialogInterface.OnDismissListener {
	final MapSlider slider;

	MapSliderDismissListener(MapSlider slider) {
		this.slider = slider;
	}

	public final void onDismiss(DialogInterface dialogInterface) {
		slider.dialogShown = false;
	}
}

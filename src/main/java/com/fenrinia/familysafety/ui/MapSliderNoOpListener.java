/*
 * Dialog button handler that does nothing itself; the alert dialog's default button handling still
 * closes the dialog.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class MapSliderNoOpListener implements DialogInterface.OnClickListener {
	final MapSlider slider;

	MapSliderNoOpListener(MapSlider slider) {
		this.slider = slider;
	}

	public final void onClick(DialogInterface dialog, int which) {}
}

/*
 * Dialog button handler for the map slider that dismisses its dialog, whichever button was
 * pressed.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class MapSliderDismissClickListener implements DialogInterface.OnClickListener {
	final MapSlider slider;

	MapSliderDismissClickListener(MapSlider slider) {
		this.slider = slider;
	}

	public final void onClick(DialogInterface dialogInterface, int which)
	{
		dialogInterface.dismiss();
	}
}

/*
 * Dialog button handler that opens the payment dialog through GeneralHelper with the slider's
 * context and the flag true.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

import com.fenrinia.familysafety.general.GeneralHelper;

final class MapSliderConfirmListener implements DialogInterface.OnClickListener {
	final MapSlider slider;

	MapSliderConfirmListener(MapSlider slider) {
		this.slider = slider;
	}

	public final void onClick(DialogInterface dialog, int which) {
		GeneralHelper.showPaymentDialog(slider.context, true);
	}
}

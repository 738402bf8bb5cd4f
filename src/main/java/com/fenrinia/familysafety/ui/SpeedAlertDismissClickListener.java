/*
 * Dialog button handler that only dismisses the dialog; the SpeedAlertScreen it holds is not
 * touched.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class SpeedAlertDismissClickListener implements DialogInterface.OnClickListener {
	
	final SpeedAlertScreen owner;
	
	SpeedAlertDismissClickListener(SpeedAlertScreen owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

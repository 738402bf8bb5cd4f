/*
 * Dialog button handler that forwards the click to AddAlertInfo.cancelAlert; which button was
 * pressed is ignored.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class AddAlertCancelClickListener implements DialogInterface.OnClickListener {
	
	final AddAlertInfo owner;
	
	AddAlertCancelClickListener(AddAlertInfo o) {
		owner = o;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.cancelAlert();
	}
}

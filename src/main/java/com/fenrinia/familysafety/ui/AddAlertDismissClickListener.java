/*
 * Dialog button handler that only dismisses the dialog; it keeps an AddAlertInfo reference but
 * never reads it.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class AddAlertDismissClickListener implements DialogInterface.OnClickListener {
	
	final AddAlertInfo owner;
	
	AddAlertDismissClickListener(AddAlertInfo param) {
		owner = param;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

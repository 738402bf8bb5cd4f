package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class ZmDialogFinishClickListener implements DialogInterface.OnClickListener {
	
	final ZmDialogActivity owner;
	
	final AlertDialog dialog;
	
	ZmDialogFinishClickListener(ZmDialogActivity o, AlertDialog param) {
		owner = o;
		dialog = param;
	}
	
	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// Dismisses the dialog held at construction, not the one passed in, then closes the owning
		// activity.
		dialog.dismiss();
		owner.finish();
	}
}

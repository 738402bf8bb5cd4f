/*
 * Dialog button handler that dismisses the stored AlertDialog, not the callback's dialog argument,
 * and then finishes the owning ZmDialogActivity.
 */
package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class ZmDialogFinishClickListener implements DialogInterface.OnClickListener {
	
	final ZmDialogActivity owner;
	
	final AlertDialog dialog;
	
	ZmDialogFinishClickListener(ZmDialogActivity owner, AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		dialog.dismiss();
		owner.finish();
	}
}

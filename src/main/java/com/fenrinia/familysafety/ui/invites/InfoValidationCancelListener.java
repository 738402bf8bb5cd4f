package com.fenrinia.familysafety.ui.invites;

import android.content.DialogInterface;

final class InfoValidationCancelListener implements DialogInterface.OnClickListener {

	final InfoValidationErrorDialogTask task;

	InfoValidationCancelListener(InfoValidationErrorDialogTask task) {
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Cancel only closes the dialog and ends its thread, and validation is not retried.
		dialog.dismiss();
		task.looper.quit();
	}
}

package com.fenrinia.familysafety.ui.invites;

import android.content.DialogInterface;

final class InfoValidationRetryListener implements DialogInterface.OnClickListener {

	final InfoValidationErrorDialogTask task;

	InfoValidationRetryListener(InfoValidationErrorDialogTask task) {
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Retry runs accept on the controller again, then closes the dialog and ends its thread.
		task.info.inviteController.accept();
		dialog.dismiss();
		task.looper.quit();
	}

}

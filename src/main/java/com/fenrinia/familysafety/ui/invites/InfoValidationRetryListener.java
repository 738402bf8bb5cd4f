package com.fenrinia.familysafety.ui.invites;

import android.content.DialogInterface;

final class InfoValidationRetryListener implements DialogInterface.OnClickListener {

	final InfoValidationErrorDialogTask task;

	InfoValidationRetryListener(InfoValidationErrorDialogTask task) {
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Retry runs accept on the controller again, then closes the dialog.
		task.info.inviteController.accept();
		dialog.dismiss();
	}

}

package com.fenrinia.familysafety.ui.invites;

import android.content.DialogInterface;

final class TokenValidationRetryListener implements DialogInterface.OnClickListener {

	final TokenValidationErrorDialogTask task;

	TokenValidationRetryListener(TokenValidationErrorDialogTask task) {
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Retry runs accept on the controller again, then closes the error dialog and ends its thread.
		task.screen.inviteController.accept();
		dialog.dismiss();
		task.looper.quit();
	}
}

package com.fenrinia.familysafety.ui.invites;

import android.content.DialogInterface;

final class TokenValidationCancelListener implements DialogInterface.OnClickListener {

	final TokenValidationErrorDialogTask task;

	TokenValidationCancelListener(TokenValidationErrorDialogTask task) {
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Cancel only closes the dialog and ends its thread; there is no retry and no navigation.
		dialog.dismiss();
		task.looper.quit();
	}
}

/*
 * OK handler for the token screen's connection error alert. It dismisses the dialog and does
 * nothing else, so the screen stays open.
 */
package com.fenrinia.familysafety.ui.invites;

import android.content.DialogInterface;

final class TokenAuthConnErrorDismissListener implements DialogInterface.OnClickListener {

	final TokenAuthConnErrorDialogTask task;

	TokenAuthConnErrorDismissListener(TokenAuthConnErrorDialogTask task) {
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

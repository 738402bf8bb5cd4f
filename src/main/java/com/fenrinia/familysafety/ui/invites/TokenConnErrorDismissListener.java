/*
 * OK handler for the token screen's connection error alert. It dismisses the dialog without any
 * navigation.
 */
package com.fenrinia.familysafety.ui.invites;

import android.content.DialogInterface;

final class TokenConnErrorDismissListener implements DialogInterface.OnClickListener {

	final TokenConnErrorDialogTask task;

	TokenConnErrorDismissListener(TokenConnErrorDialogTask task) {
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

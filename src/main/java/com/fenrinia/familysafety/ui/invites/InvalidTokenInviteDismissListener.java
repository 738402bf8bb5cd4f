/*
 * OK handler for the token screen's invalid-invite alert. It only dismisses the dialog and leaves
 * the user on the token screen.
 */
package com.fenrinia.familysafety.ui.invites;

import android.content.DialogInterface;

final class InvalidTokenInviteDismissListener implements DialogInterface.OnClickListener {

	final InvalidTokenInviteDialogTask task;

	InvalidTokenInviteDismissListener(InvalidTokenInviteDialogTask task) {
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

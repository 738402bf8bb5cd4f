/*
 * Cancel handler for the token screen's no-free-slots alert. It cancels rather than dismisses, so
 * any cancel listener on the dialog also runs.
 */
package com.fenrinia.familysafety.ui.invites;

import android.content.DialogInterface;

final class NoFreeSlotsTokenCancelListener implements DialogInterface.OnClickListener {

	final NoFreeSlotsTokenDialogTask task;

	NoFreeSlotsTokenCancelListener(NoFreeSlotsTokenDialogTask task) {
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}

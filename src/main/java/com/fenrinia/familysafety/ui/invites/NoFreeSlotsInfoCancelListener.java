/*
 * The cancel button of the no-free-slot dialog on the invitation info screen; it keeps the dialog
 * task it was made for but uses only the dialog it is given.
 */
package com.fenrinia.familysafety.ui.invites;

import android.content.DialogInterface;

final class NoFreeSlotsInfoCancelListener implements DialogInterface.OnClickListener {

	final NoFreeSlotsInfoDialogTask task;

	NoFreeSlotsInfoCancelListener(NoFreeSlotsInfoDialogTask task) {
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Cancel only closes the dialog, and the info screen stays as it was.
		dialog.cancel();
	}
}

/*
 * OK handler for the info screen's connection error alert. It only dismisses the dialog and leaves
 * the screen as it was.
 */
package com.fenrinia.familysafety.ui.invites;

import android.content.DialogInterface;

final class InfoConnErrorDismissListener implements DialogInterface.OnClickListener {

	final InfoConnErrorDialogTask task;

	InfoConnErrorDismissListener(InfoConnErrorDialogTask task) {
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

/*
 * Retry button of InviteManager's error dialog: asks the manager's latest request to retry, then
 * closes the dialog.
 */
package com.fenrinia.familysafety.actions;

import android.content.DialogInterface;

final class RetryClickListener implements DialogInterface.OnClickListener {

	final InviteManager manager;

	RetryClickListener(InviteManager m) {

		this.manager = m;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		manager.request.retry();

		dialog.dismiss();
	}
}

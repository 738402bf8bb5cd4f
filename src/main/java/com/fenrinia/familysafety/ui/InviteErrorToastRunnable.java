/*
 * Runs on the UI thread after InviteDismissRunnable has closed the progress dialog, and shows a
 * message on that runnable's screen through showMessage.
 */
package com.fenrinia.familysafety.ui;

import com.fenrinia.gpstracker.R;

final class InviteErrorToastRunnable implements Runnable {
	final InviteDismissRunnable owner;

	InviteErrorToastRunnable(final InviteDismissRunnable dismissRunnable) {
		this.owner = dismissRunnable;
	}

	@Override
	public final void run() {
		this.owner.screen.showMessage(R.string.no_error_getting_info_for_date, false);
	}
}

package com.fenrinia.familysafety.ui;

/**
 * Dismisses the progress dialog and shows an error message on the UI thread
 */
final class InviteDismissRunnable implements Runnable {
	final SendInviteScreen screen;

	InviteDismissRunnable(final SendInviteScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		// The dialog may be null or already closed, so it is dismissed only while it is showing.
		if (this.screen.progressDialog != null && this.screen.progressDialog.isShowing()) {
			this.screen.progressDialog.dismiss();
		}
		// The error message is queued for the UI thread after the dismissal.
		this.screen.runOnUiThread(new InviteErrorToastRunnable(this));
	}
}

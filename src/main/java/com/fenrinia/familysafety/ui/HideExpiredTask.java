/*
 * Dismisses the Callback screen's expiredDialog and alertDialog. Each is dismissed only when it
 * exists and is showing, so either may be null or already closed.
 */
package com.fenrinia.familysafety.ui;

/**
 * Run when the app leaves the foreground: closes the screen's dialogs, so the next resume checks
 * the trial afresh.
 */
final class HideExpiredTask implements Runnable {
	final Callback screen;

	HideExpiredTask(Callback screen) {
		this.screen = screen;
	}

	public final void run() {
		if (screen.expiredDialog != null && screen.expiredDialog.isShowing()) {
			screen.expiredDialog.dismiss();
		}
		if (screen.alertDialog != null && screen.alertDialog.isShowing()) {
			screen.alertDialog.dismiss();
		}
	}
}

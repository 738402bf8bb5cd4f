/*
 * Runs after a call sync to refill the list and return both sync buttons to their done state.
 */
package com.fenrinia.familysafety.ui;

/**
 * After a sync: the list shows the stored calls and the sync buttons are ready again.
 */
final class ReloadCallsTask implements Runnable {
	final CallHistory screen;

	ReloadCallsTask(CallHistory screen) {
		this.screen = screen;
	}

	public final void run() {
		screen.loadCalls();
		screen.syncButton.showDone();
		// noCallsSyncButton may be null, so it is checked; syncButton is used without a check.
		if (screen.noCallsSyncButton != null) screen.noCallsSyncButton.showDone();
	}
}

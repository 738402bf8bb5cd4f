/*
 * Run on the UI thread by SyncCallsTask after a failed sync; syncButton must be present, while
 * noCallsSyncButton may be null.
 */
package com.fenrinia.familysafety.ui;

/**
 * The sync buttons offer a retry.
 */
final class SyncCallsFailedTask implements Runnable {
	final CallHistory screen;

	SyncCallsFailedTask(CallHistory screen) {
		this.screen = screen;
	}

	public final void run() {
		screen.syncButton.showFailed();
		if (screen.noCallsSyncButton != null) screen.noCallsSyncButton.showFailed();
	}
}

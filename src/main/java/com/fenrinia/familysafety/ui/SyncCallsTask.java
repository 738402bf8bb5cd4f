/*
 * Does the download on the calling thread and posts each outcome to the UI thread, so the list is
 * only touched there.
 */
package com.fenrinia.familysafety.ui;

import com.brarinix.fenrinia.api.notifications.MapDataHelper;

/**
 * Worker-thread part of a call log sync: downloads what the server got since the last sync (the
 * calls with the timeline and SMS), then clears and reloads the list, or marks the sync failed.
 */
final class SyncCallsTask implements Runnable {
	final CallHistory screen;

	SyncCallsTask(CallHistory screen) {
		this.screen = screen;
	}

	public final void run() {
		if (MapDataHelper.getInstance(screen.context).sync(true)) {
			// Queued in this order, so the list is cleared before it reloads.
			screen.runOnUiThread(screen.clearTask);
			screen.runOnUiThread(screen.reloadTask);
		} else {
			screen.runOnUiThread(new SyncCallsFailedTask(screen));
		}
	}
}

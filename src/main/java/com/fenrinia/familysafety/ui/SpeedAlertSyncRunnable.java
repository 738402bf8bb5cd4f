/*
 * Background half of SpeedAlertScreen.saveAlert. It is started on a new thread after the alert has
 * been stored locally, refreshes the alert store, and then clears the screen's dirty flag.
 */
package com.fenrinia.familysafety.ui;

import android.os.Looper;

import com.brarinix.fenrinia.api.dao.AlertDaoProvider;

final class SpeedAlertSyncRunnable implements Runnable {
	
	final SpeedAlertScreen owner;
	
	SpeedAlertSyncRunnable(SpeedAlertScreen owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		// Looper.prepare throws if the thread already has a Looper, so this runnable must run on a
		// fresh thread.
		Looper.prepare();
		AlertDaoProvider.get(owner.context).refresh();
		// dirty is cleared only after the refresh returns.
		owner.dirty = false;
	}
}

/*
 * Background half of the places sync: the DAO sync runs on this worker thread, and then the screen
 * itself is posted to its handler as the reload step.
 */
package com.fenrinia.familysafety.ui;

import com.brarinix.fenrinia.api.dao.AlertDaoProvider;

/**
 * Worker thread of the places list: syncs the alerts, then reloads the list on the UI thread.
 */
final class ProximityAlertsSyncRunnable implements Runnable {
	final ProximityAlertsScreen screen;

	ProximityAlertsSyncRunnable(ProximityAlertsScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		AlertDaoProvider.getInstance(screen.context).sync();
		screen.handler.post(screen);
	}
}

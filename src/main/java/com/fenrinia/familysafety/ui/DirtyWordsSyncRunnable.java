/*
 * Worker-thread body that asks the alert data provider to sync alerts, using the dirty-words
 * screen's context.
 */
package com.fenrinia.familysafety.ui;

import android.os.Looper;

import com.brarinix.fenrinia.api.dao.AlertDaoProvider;

final class DirtyWordsSyncRunnable implements Runnable {
	final DirtyWordsAlertScreen screen;

	DirtyWordsSyncRunnable(DirtyWordsAlertScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		// A new thread has no Looper until it prepares one, and preparing a second time on the
		// same thread throws.
		Looper.prepare();
		AlertDaoProvider.getInstance(screen.context).syncAlerts();
	}
}

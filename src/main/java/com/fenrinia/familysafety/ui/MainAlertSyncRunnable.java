/*
 * Background body started while Main restores its state; it syncs alerts through the alert data
 * provider using the activity's context.
 */
package com.fenrinia.familysafety.ui;

import android.os.Looper;

import com.brarinix.fenrinia.api.dao.AlertDaoProvider;

final class MainAlertSyncRunnable implements Runnable {
	final MainRestoreStateRunnable parent;

	MainAlertSyncRunnable(MainRestoreStateRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		// Prepares a Looper on this new thread before the sync runs.
		Looper.prepare();
		AlertDaoProvider.getInstance(parent.activity.context).syncAlerts();
	}
}

/*
 * The same instance runs twice. Off the main thread it syncs AlertsScreen's static store and then
 * reposts itself to the UI thread. There, the main-looper check sends it to refreshAlerts instead.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.os.Looper;

/**
 * Syncs the alerts with the server on a worker thread, then runs again on the UI thread to show
 * them.
 */
final class SyncAlertsTask implements Runnable {

	public final void run() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			AlertsScreen.refreshAlerts();
			return;
		}
		// The store's sync may make Handlers, which need this thread's Looper.
		if (Looper.myLooper() == null) Looper.prepare();
		AlertsScreen.alertStore.syncAlerts();
		((Activity) AlertsScreen.context).runOnUiThread(this);
	}
}

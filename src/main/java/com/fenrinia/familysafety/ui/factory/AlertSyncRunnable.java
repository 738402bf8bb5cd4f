/*
 * Started on its own thread by DevicesList.initialize, next to the device sync, to sync the alert
 * store for the list's context.
 */
package com.fenrinia.familysafety.ui.factory;

import android.os.Looper;

import com.brarinix.fenrinia.api.dao.AlertDaoProvider;

/**
 * Syncs the alert provider on a thread with a prepared looper.
 */
final class AlertSyncRunnable implements Runnable {

	/**
	 * Only the list's context is read from it.
	 */
	final DevicesList devicesList;
	
	AlertSyncRunnable(DevicesList devicesList) {
		super();
		this.devicesList = devicesList;
	}
	
	@Override
	public final void run() {
		// Looper.prepare() throws when the thread already has a looper, so run this only on a
		// thread that has none.
		Looper.prepare();
		AlertDaoProvider.getInstance(devicesList.context).sync();
	}
	
}

/*
 * Started on its own thread by DevicesList.initialize, next to the alert sync, to sync the device
 * registry for the list's context.
 */
package com.fenrinia.familysafety.ui.factory;

import android.os.Looper;

import com.brarinix.fenrinia.api.account.DeviceRegistry;

/**
 * Syncs the device registry on a thread with a prepared looper.
 */
final class DeviceSyncRunnable implements Runnable {

	final DevicesList devicesList;
	
	DeviceSyncRunnable(DevicesList dl) {
		super();
		devicesList = dl;
	}
	
	@Override
	public final void run() {
		// Looper.prepare() throws if the thread already has a looper, so this must run on a new
		// thread.
		Looper.prepare();
		DeviceRegistry.getInstance(devicesList.context).sync();
	}
	
}

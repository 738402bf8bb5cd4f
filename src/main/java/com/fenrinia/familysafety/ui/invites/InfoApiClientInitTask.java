/*
 * Worker-thread body that prepares a Looper and gets the device registry for the info screen. It
 * sets the screen's ready and finish tasks on the application before calling register(), so both
 * are in place when registration starts.
 */
package com.fenrinia.familysafety.ui.invites;

import android.os.Looper;

import com.brarinix.fenrinia.api.account.DeviceRegistry;

final class InfoApiClientInitTask implements Runnable {

	final InfoApiInitTask task;

	InfoApiClientInitTask(InfoApiInitTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		Looper.prepare();

		task.info.deviceRegistry = DeviceRegistry.getInstance(task.info.context);
		task.info.application.setRegisteredTask(task.info.readyTask);
		task.info.application.setSyncFinishedTask(task.info.finishTask);
		task.info.deviceRegistry.register();
	}
}

package com.fenrinia.familysafety.ui.invites;

import android.os.Looper;

import com.brarinix.fenrinia.api.account.DeviceRegistry;

final class TokenApiClientInitTask implements Runnable {

	final TokenApiInitTask task;

	TokenApiClientInitTask(TokenApiInitTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		Looper.prepare();

		task.screen.deviceRegistry = DeviceRegistry.getInstance(task.screen.context);
		// setRegisteredTask and setSyncFinishedTask are called before register(), so both tasks are set before
		// registration starts.
		task.screen.application.setRegisteredTask(task.screen.readyTask);
		task.screen.application.setSyncFinishedTask(task.screen.finishTask);
		task.screen.deviceRegistry.register();
	}
}

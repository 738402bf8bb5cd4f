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
		// setTaskR and setTaskS are called before register(), so both tasks are set before
		// registration starts.
		task.screen.application.setTaskR(task.screen.readyTask);
		task.screen.application.setTaskS(task.screen.finishTask);
		task.screen.deviceRegistry.register();
	}
}

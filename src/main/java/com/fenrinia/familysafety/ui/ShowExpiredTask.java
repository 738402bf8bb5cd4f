/*
 * Checks DeviceRegistrar's static trial state and, when the trial has expired, asks the Callback
 * to show the expired notice; otherwise it does nothing.
 */
package com.fenrinia.familysafety.ui;

import com.fenrinia.familysafety.general.DeviceRegistrar;

/**
 * Run when the app comes to the foreground: a free account past its trial gets the upgrade offer.
 */
final class ShowExpiredTask implements Runnable {
	final Callback screen;

	ShowExpiredTask(Callback screen) {
		this.screen = screen;
	}

	public final void run() {
		if (DeviceRegistrar.isTrialExpired()) {
			screen.showFeatureExpired();
		}
	}
}

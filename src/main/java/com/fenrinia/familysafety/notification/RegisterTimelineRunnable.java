/*
 * Runs on its own thread. It registers the owner's refreshRunnable with ZmApplication as both the
 * registered task and the sync-finished task, then starts the account sync.
 */
package com.fenrinia.familysafety.notification;

import com.brarinix.fenrinia.api.account.AccountSession;
import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.fenrinia.familysafety.general.ZmApplication;

final class RegisterTimelineRunnable implements Runnable {
    final DeviceNotification owner;
    RegisterTimelineRunnable(final DeviceNotification owner) {
        this.owner = owner;
    }

	public final void run() {

        final AccountSession accountSession = DeviceRegistry.getSession(owner.app);

        // Both tasks are set before sync is called, so they are in place by the time the sync
        // ends.
        ZmApplication.setRegisteredTask(owner.refreshRunnable);
        ZmApplication.setSyncFinishedTask(owner.refreshRunnable);

        accountSession.sync();
	}
}

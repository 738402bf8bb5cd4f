/*
 * Sends the outbox's pending messages on the thread that runs it, which sendMessage starts fresh
 * for each send.
 */
package com.fenrinia.familysafety.ui.factory;

import android.os.Looper;

final class BackgroundSyncRunnable implements Runnable {
	final FamilyMessengerController messenger;

	BackgroundSyncRunnable(FamilyMessengerController messenger) {
		this.messenger = messenger;
	}

	public final void run() {
		Looper.prepare();
		this.messenger.messengerApi.sendPending(true);
	}
}

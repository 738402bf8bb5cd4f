package com.brarinix.fenrinia.api.dataAcquirer;

/**
 * Run on its own thread after ZmReceiver sent the GPS-off message: the message may not have
 * reached the server (no connection right then), so every minute, five times, the messages not
 * sent yet are sent again, until the server has them all; the sent ones are then removed.
 */
final class GpsRecheckTask implements Runnable {

	static final long recheckMillis = 60000;
	static final int attempts = 5;

	final ZmReceiver owner;

	GpsRecheckTask(ZmReceiver owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		for (int i = 0; i < attempts; i++) {
			try {
				Thread.sleep(recheckMillis);
			} catch (InterruptedException e) {
				return;
			}
			if (owner.notificationSender.sendPending(false)) {
				owner.notificationSender.deleteSent();
				return;
			}
		}
	}
}

/*
 * start creates the daemon worker at most once; its loop asks SyncScheduler how long to wait and
 * sleeps at most a minute per step, so a changed interval or ready flag is seen within a minute.
 * When due, it calls reset before the sync, so the next interval counts from the sync's start.
 */
package com.brarinix.fenrinia.api.sync;

import android.content.Context;

/**
 * The background sync: a daemon thread that runs an ActiveAppSync whenever SyncScheduler says it
 * is due. start() returns at once and needs no looper.
 */
public final class PeriodicSync implements Runnable {

	private final Context context;
	private Thread worker;

	public PeriodicSync(Context context) {
		this.context = context;
	}

	public synchronized void start() {
		if (worker == null) {
			worker = new Thread(this, "zmPeriodicSync");
			worker.setDaemon(true);
			worker.start();
		}
	}

	public void run() {
		SyncScheduler scheduler = new SyncScheduler(context);
		try {
			while (true) {
				long wait = scheduler.millisToNextSync();
				if (wait > 0) {
					Thread.sleep(Math.min(wait, 60000L));
				} else {
					SyncScheduler.reset();
					new ActiveAppSync(context).run();
				}
			}
		} catch (InterruptedException e) {
			// stopped
		}
	}
}

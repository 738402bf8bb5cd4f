/*
 * Keeps the last sync time and the ready flag in static fields guarded by the class lock, so the
 * scheduler PeriodicSync creates sees reset and setAppReady calls made through any other instance.
 */
package com.brarinix.fenrinia.api.sync;

import android.content.Context;

import com.brarinix.fenrinia.api.config.Settings;
import com.brarinix.fenrinia.api.config.SettingsFactory;

/**
 * Timing of the background sync: it runs every syncInterval seconds (setting) after the last
 * sync, and holds back while the app reports itself ready (its foreground cycle syncs then).
 */
public final class SyncScheduler {

	private static final int DEFAULT_INTERVAL = 900;

	private static long lastSyncTime = 0;
	private static boolean appReady = false;

	private final Context context;

	public SyncScheduler(Context context) {
		this.context = context;
	}

	/**
	 * A sync has just run: the next background sync waits a full interval.
	 */
	public static synchronized void reset() {
		lastSyncTime = System.currentTimeMillis();
	}

	public void setAppReady(boolean ready) {
		synchronized (SyncScheduler.class) {
			appReady = ready;
		}
	}

	/**
	 * @return milliseconds until the background sync is due; 0 or less when due now
	 */
	long millisToNextSync() {
		long interval = DEFAULT_INTERVAL * 1000L;
		Settings settings = SettingsFactory.create(context);
		try {
			interval = Integer.parseInt(settings.getValue("syncInterval")) * 1000L;
		} catch (NumberFormatException e) {
			// not set or not a number: the default stays
		}
		synchronized (SyncScheduler.class) {
			// While the app is ready this returns a full interval, so the background loop keeps
			// waiting; otherwise, with syncInterval "600" and a sync 200 s ago, it gives 600000 -
			// 200000 = 400000 ms. lastSyncTime starts at 0, so the first check after launch is due
			// at once.
			return appReady ? interval : lastSyncTime + interval - System.currentTimeMillis();
		}
	}
}

/*
 * Runs the steps of a full sync in a fixed order under one static lock shared by every instance,
 * so a runSync thread and the periodic thread never overlap. Each step group sits in its own try,
 * so a failure is logged and the next group still runs, and SYNC_DONE is sent even when every
 * group failed. The sign-in check comes before the lock, so a phone without deviceId or apiToken
 * neither waits nor sends SYNC_DONE.
 */
package com.brarinix.fenrinia.api.sync;

import android.content.Context;
import android.util.Log;

import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.brarinix.fenrinia.api.config.Settings;
import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.brarinix.fenrinia.api.connection.ConnectionFactory;
import com.brarinix.fenrinia.api.dao.AlertDaoProvider;
import com.brarinix.fenrinia.api.data.Reading;
import com.brarinix.fenrinia.api.data.ReadingsTable;
import com.brarinix.fenrinia.api.notifications.MapDataHelper;
import com.fenrinia.familysafety.payment.MessageSender;

import org.json.JSONObject;

/**
 * A full sync of this phone with the account server: uploads its new readings, answers check-ins
 * asked of it, downloads the family's readings, devices, alerts and timeline, then sends SYNC_DONE.
 * Does nothing while no device is signed in. One sync runs at a time; a second one waits for it.
 */
public final class ActiveAppSync implements Runnable {

	public static final int SYNC_DONE = 29;

	private static final Object LOCK = new Object();

	private final Context context;

	public ActiveAppSync(Context context) {
		this.context = context;
	}

	/**
	 * Syncs on a new thread.
	 */
	public void runSync() {
		new Thread(this, "ActiveAppSync").start();
	}

	/**
	 * Syncs on the calling thread.
	 */
	public void run() {
		Settings settings = SettingsFactory.create(context);
		if (settings.getValue("deviceId") == null || settings.getValue("apiToken") == null) {
			return;
		}
		synchronized (LOCK) {
			try {
				// These three share one try: if the upload or the check-in answer throws,
				// downloadReadings is skipped in this pass.
				SyncFactory.uploadReadings(context);
				answerCheckins(settings.getValue("deviceId"));
				SyncFactory.downloadReadings(context);
			} catch (Exception e) {
				Log.w(getClass().getName(), "readings: " + e.getMessage());
			}
			try {
				DeviceRegistry.getAccountSession(context).refresh();
			} catch (Exception e) {
				Log.w(getClass().getName(), "devices: " + e.getMessage());
			}
			try {
				AlertDaoProvider.getInstance(context).sync();
			} catch (Exception e) {
				Log.w(getClass().getName(), "alerts: " + e.getMessage());
			}
			try {
				MapDataHelper.getInstance(context).sync();
			} catch (Exception e) {
				Log.w(getClass().getName(), "timeline: " + e.getMessage());
			}
			MessageSender.sendMessage(SYNC_DONE);
		}
	}

	/**
	 * Answers check-ins asked of this phone with its latest reading.
	 */
	private void answerCheckins(String ownId) throws Exception {
		if (ConnectionFactory.call(context, "checkins/pending", new JSONObject()).getJSONArray("checkins")
				.length() == 0) {
			return;
		}
		// However many check-ins are pending, one answer is sent; a null or blank reading (id 0)
		// means none is stored, so no answer goes out.
		Reading latest = new ReadingsTable(context).getLatestForDevice(ownId);
		if (latest != null && latest.getId() != 0) {
			latest.markFromCheckin();
			ConnectionFactory.call(context, "checkins/answer",
					new JSONObject().put("reading", SyncFactory.toRecord(latest)));
		}
	}
}

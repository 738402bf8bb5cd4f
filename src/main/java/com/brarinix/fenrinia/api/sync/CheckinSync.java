/*
 * Asks the server for another device's location and later polls for the answer; both calls use the
 * id given to setDeviceId, so it must be set first. Instances come from
 * SyncFactory.createCheckinSync. The static reported set is shared by all instances, so an answer
 * fetched repeatedly, by any instance, is stored and announced only the first time.
 */
package com.brarinix.fenrinia.api.sync;

import android.content.Context;
import android.os.Bundle;

import com.brarinix.fenrinia.api.connection.ConnectionFactory;
import com.brarinix.fenrinia.api.data.ReadingsTable;
import com.brarinix.fenrinia.api.exception.DaoException;
import com.fenrinia.familysafety.payment.MessageSender;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Check-in of another device of the account: requestCheckin asks it to report its location;
 * fetchCheckin asks the server whether it has answered.
 */
public final class CheckinSync {

	/** Message sent with "deviceToCheckin" once the device has answered. */
	public static final int CHECKIN_ARRIVED = 60;

	/** Check-ins already reported, so each answer is reported once. */
	private static final Set<String> reported = new HashSet<String>();

	private final Context context;
	private String deviceId;

	CheckinSync(Context context) {
		this.context = context;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void requestCheckin() throws DaoException {
		try {
			ConnectionFactory.call(context, "checkins/request", new JSONObject().put("deviceId", deviceId));
		} catch (JSONException e) {
			throw new DaoException("checkin request", e);
		}
	}

	/**
	 * When the device has answered the last request, stores its reading and sends CHECKIN_ARRIVED.
	 */
	public void fetchCheckin() throws DaoException {
		JSONObject checkin;
		try {
			// A reply without a "checkin" object throws JSONException here and becomes a
			// DaoException.
			checkin = ConnectionFactory.call(context, "checkins/fetch", new JSONObject().put("deviceId", deviceId))
					.getJSONObject("checkin");
		} catch (JSONException e) {
			throw new DaoException("checkin fetch", e);
		}
		JSONObject reading = checkin.optJSONObject("reading");
		if (reading != null && "answered".equals(checkin.optString("status"))) {
			boolean first;
			synchronized (reported) {
				// add returns false for an id already present; a check-in without an id reads as
				// "", so only the first such answer is ever reported.
				first = reported.add(checkin.optString("id"));
			}
			if (first) {
				// The reading is stored before the message, so a receiver of CHECKIN_ARRIVED can
				// already read it from the table.
				SyncFactory.saveReading(new ReadingsTable(context), reading);
				Bundle data = new Bundle();
				data.putString("deviceToCheckin", deviceId);
				MessageSender.sendMessage(CHECKIN_ARRIVED, data);
			}
		}
	}
}

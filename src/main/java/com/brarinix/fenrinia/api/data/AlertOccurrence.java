/*
 * Reads one alert occurrence from the server's JSON. It finds the alert that fired through the
 * application's AlertDao, using the alert's remote id, and builds a Reading from the occurrence's
 * end reading.
 */
package com.brarinix.fenrinia.api.data;

import org.json.JSONObject;

import android.content.Context;

import com.brarinix.fenrinia.api.dao.AlertDaoProvider;

/**
 * One time an alert fired for a device, as the server reports it: remoteId, alertId (the alert's
 * remoteId), deviceId, startTime, updatedTime, endTime (seconds), startReading, endReading, payload.
 */
public class AlertOccurrence {

	private final long localId;
	private final JSONObject data;

	public AlertOccurrence(long localId, JSONObject data) {
		this.localId = localId;
		this.data = data;
	}

	public long getLocalId() {
		return localId;
	}

	public String getDeviceId() {
		// Checking isNull first turns a JSON null into null instead of a string.
		return data.isNull("deviceId") ? null : data.optString("deviceId", null);
	}

	public int getStartTime() {
		// A missing or non-numeric time gives 0.
		return data.optInt("startTime");
	}

	public int getUpdatedTime() {
		return data.optInt("updatedTime");
	}

	public int getEndTime() {
		return data.optInt("endTime");
	}

	/**
	 * The alert that fired, or null when it is not stored here.
	 */
	public AlertRecord getAlert(Context context) {
		// A missing alertId is looked up as "", which matches only a row whose _alertId is empty.
		return AlertDaoProvider.getInstance(context).getAlert(data.optString("alertId"));
	}

	/**
	 * The reading that ended the occurrence, or null while it goes on.
	 */
	public Reading getEndReading() {
		JSONObject end = data.optJSONObject("endReading");
		if (end == null) {
			return null;
		}
		Reading reading = new Reading();
		// The device id comes from the occurrence, not from the end reading. The timestamp is 0
		// when the end reading has none.
		reading.setDeviceId(getDeviceId());
		reading.setTimestamp(end.optInt("timestamp"));
		reading.setData(end);
		return reading;
	}
}

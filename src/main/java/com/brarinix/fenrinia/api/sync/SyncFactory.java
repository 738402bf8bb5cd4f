/*
 * Moves records between the server and this phone: upload and download are the generic calls, and
 * the readings methods build on them. uploadReadings sends the table's status "n" readings and
 * marks them "s" only after the upload returns; downloadReadings fetches everything since the
 * stored mark and keeps other devices' readings through saveReading, which CheckinSync also uses.
 * toRecord turns a Reading into the record the server takes.
 */
package com.brarinix.fenrinia.api.sync;

import android.content.Context;

import com.brarinix.fenrinia.api.config.Settings;
import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.brarinix.fenrinia.api.connection.ConnectionFactory;
import com.brarinix.fenrinia.api.data.Reading;
import com.brarinix.fenrinia.api.data.ReadingsTable;
import com.brarinix.fenrinia.api.exception.DaoException;

import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Record exchange with the account server. Every record type ("readings", "alerts", "timeline"...)
 * is a list of JSON objects per account; the server adds "remoteId", "deviceId" (the uploader, when
 * absent) and "syncTime" to each record it stores. All calls block and throw DaoException on any
 * failure.
 */
public final class SyncFactory {

	public static CheckinSync createCheckinSync(Context context) {
		return new CheckinSync(context);
	}

	/**
	 * Stores records on the server (a record with a known "remoteId" replaces that one).
	 *
	 * @return the records as stored, with their server fields
	 */
	public static JSONArray upload(Context context, String type, JSONArray records) throws DaoException {
		try {
			// The stored records in the reply are returned, though uploadReadings does not use
			// them.
			return ConnectionFactory.call(context, "records/upload",
					new JSONObject().put("type", type).put("records", records)).getJSONArray("records");
		} catch (JSONException e) {
			throw new DaoException("upload " + type, e);
		}
	}

	/**
	 * @return the account's records of this type (all its devices) stored or changed since this
	 *         phone's last download of the type
	 */
	public static JSONArray download(Context context, String type) throws DaoException {
		Settings settings = SettingsFactory.create(context);
		// the mark is kept per signed-in device, so a new sign-in starts from the beginning
		String key = "syncMark." + type + "." + settings.getValue("deviceId");
		// For type "readings" and deviceId "d1" the key is "syncMark.readings.d1"; with no mark
		// yet, since is 0 and the whole list comes back.
		String mark = settings.getValue(key);
		try {
			JSONObject reply = ConnectionFactory.call(context, "records/download",
					new JSONObject().put("type", type).put("since", mark == null ? 0 : Long.parseLong(mark)));
			// The mark advances as soon as the reply is read, before the caller stores the
			// records, so the next download starts after them whatever the caller does with them.
			settings.setValue(key, String.valueOf(reply.getLong("last")));
			return reply.getJSONArray("records");
		} catch (JSONException e) {
			throw new DaoException("download " + type, e);
		}
	}

	/**
	 * Uploads this phone's new readings (status "n") and marks them sent ("s").
	 *
	 * @return how many were sent
	 */
	public static int uploadReadings(Context context) throws DaoException {
		ReadingsTable table = new ReadingsTable(context);
		List readings = table.getNewReadings();
		JSONArray records = new JSONArray();
		for (Object o : readings) {
			records.put(toRecord((Reading) o));
		}
		// With no new readings no call is made and 0 is returned; if upload throws, no reading is
		// marked and all are sent again next time.
		if (records.length() > 0) {
			upload(context, "readings", records);
			for (Object o : readings) {
				Reading reading = (Reading) o;
				reading.setStatus("s");
				table.save(reading);
			}
		}
		return records.length();
	}

	/**
	 * Stores the readings of the other devices of the account that the server got since the last
	 * download, and sets readingsLastSyncTime.
	 *
	 * @return how many were stored
	 */
	public static int downloadReadings(Context context) throws DaoException {
		String own = SettingsFactory.create(context).getValue("deviceId");
		JSONArray records = download(context, "readings");
		ReadingsTable table = new ReadingsTable(context);
		int stored = 0;
		for (int i = 0; i < records.length(); i++) {
			JSONObject record = records.optJSONObject(i);
			// This phone's own uploads come back in the download and are skipped here; a record
			// without deviceId reads as "" and is stored.
			if (record != null && !record.optString("deviceId").equals(own) && saveReading(table, record)) {
				stored++;
			}
		}
		// Set in epoch seconds, even when nothing was stored.
		SettingsFactory.create(context).setValue("readingsLastSyncTime",
				String.valueOf(Calendar.getInstance().getTimeInMillis() / 1000L));
		return stored;
	}

	static JSONObject toRecord(Reading reading) {
		try {
			// The reading's data is copied through its text, then deviceId and timestamp are
			// written over any same-named keys in it.
			JSONObject record = new JSONObject(reading.getData() == null ? "{}" : reading.getData().toString());
			record.put("deviceId", reading.getDeviceId());
			record.put("timestamp", reading.getTimestamp());
			return record;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Saves a server reading, replacing a stored one of the same device and time.
	 */
	static boolean saveReading(ReadingsTable table, JSONObject record) {
		String deviceId = record.optString("deviceId");
		int timestamp = record.optInt("timestamp");
		Reading reading = new Reading();
		// Reusing the stored row's id makes save replace it rather than add a second reading for
		// the same device and time; status "s" keeps uploadReadings from sending it back.
		Reading stored = table.getByDeviceAndTimestamp(deviceId, timestamp);
		if (stored != null) {
			reading.setId(stored.getId());
		}
		reading.setDeviceId(deviceId);
		reading.setTimestamp(timestamp);
		reading.setStatus("s");
		reading.setData(record);
		return table.save(reading) > 0;
	}
}

/*
 * Maps Reading objects to rows of the "readings" table through the query and save helpers of
 * DatabaseTable. Writes split a reading into columns plus its JSON text, and reads rebuild
 * Readings from the cursor's current row with fromCursor. Lookups add a filter on _visibility =
 * '1' while visibleOnly is true. The content URI set in the constructor lets clearAll and
 * notifyChange signal changes.
 */
package com.brarinix.fenrinia.api.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import com.brarinix.fenrinia.api.config.Settings;
import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.brarinix.fenrinia.api.data.providers.Readings;
import com.brarinix.fenrinia.api.util.TimeUtils;

public final class ReadingsTable extends DatabaseTable {

	/**
	 * True by default, and no shown code changes it, so every lookup here returns only visible
	 * readings.
	 */
	Boolean visibleOnly = true;

	public ReadingsTable(Context context) {
		super(context);
		// make sure the shared helper exists
		super.getHelper();
		tableName = "readings";
		uri = Readings.contentUri;
	}

	/**
	 * Saves reading to database. If id is 0 saves as insert otherwise saves with
	 * update.
	 * 
	 * When updating, other readings of the same device with the same timestamp are removed.
	 * 
	 * @param reading
	 *            the reading to store
	 * @return id, or 0 or -1 if it could not be saved
	 */
	public final long save(Reading reading) {

		long id = 0;

		// When updating, other rows with the same device and timestamp are deleted first, so the
		// updated row is the only one left for that pair.
		if (reading.getId() != 0) {
			final String deviceId = reading.getDeviceId();
			final int timestamp = reading.getTimestamp();
			final long rid = reading.getId();
			String[] whereArgs = { deviceId, "" + timestamp, "" + rid };
			super.delete("_deviceId = ? AND _timestamp = ? AND _id != ? ", whereArgs);
		}

		// The creation time is stamped only on the first save, so updates keep the original value
		// that purgeOlderThan compares against.
		if (reading.getCreateTime() == 0) {
			reading.setCreateTime(TimeUtils.toSeconds(Calendar.getInstance()));
		}

		// The hour and minute columns come from the reading's timestamp in the default time zone,
		// not from the save time.
		Date d = new Date(TimeUtils.toMillis(reading.getTimestamp()));
		Calendar c = Calendar.getInstance(Locale.getDefault());
		c.setTime(d);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);

		ContentValues values = new ContentValues();
		values.put("_hour", hour);
		values.put("_minute", minute);
		values.put("_deviceId", reading.getDeviceId());
		values.put("_timestamp", reading.getTimestamp());
		values.put("_status", reading.getStatus());
		values.put("_cTime", reading.getCreateTime());
		values.put("_jsonData", reading.getData().toString());
		values.put("_visibility", reading.getVisibility());

		// Returns the new row id on insert, or -1 if the insert failed. An update returns the id
		// when exactly one row changed, and 0 otherwise or on error.
		id = super.save(values, reading.getId());

		return id;
	}

	@Override
	public final void purgeOlderThan(int timestamp) {
		super.deleteWhere(" _cTime < " + timestamp);
	}

	/**
	 * Reads the cursor's current row. An empty or null cursor gives a blank Reading rather than
	 * null.
	 */
	private Reading fromCursor(Cursor cursor) {
		Reading reading = new Reading();

		if (cursor != null && cursor.getCount() != 0) {

			reading.setId(cursor.getLong(cursor.getColumnIndex("_id")));
			reading.setCreateTime(cursor.getInt(cursor.getColumnIndex("_cTime")));
			reading.setDeviceId(cursor.getString(cursor.getColumnIndex("_deviceId")));
			reading.setStatus(cursor.getString(cursor.getColumnIndex("_status")));
			reading.setTimestamp(cursor.getInt(cursor.getColumnIndex("_timestamp")));

			try {
				String jdata = cursor.getString(cursor.getColumnIndex("_jsonData"));
				JSONObject data = new JSONObject(jdata);
				reading.setData(data);
				// Visibility is read inside the try, so bad JSON leaves both the data and the
				// visibility unset.
				reading.setVisibility(cursor.getInt(cursor.getColumnIndex("_visibility")));
			} catch (JSONException e) {
				this.getClass().getName();
				String message = "Could not convert string to json data: " + e.getMessage();
			}
		}

		return reading;
	}

	/**
	 * A null device drops the device filter, so this returns the newest visible reading across all
	 * devices.
	 */
	public final Reading getLatest() {
		return getLatestForDevice(null);
	}

	public final Reading getLatestForDevice(String deviceId) {
		Reading reading = null;
		String where = "";

		if (visibleOnly) {
			where += "_visibility = '1" + "'";
		}

		if (deviceId != null) {
			if (where != "") {
				where += " AND ";
			}
			where += "_deviceId = " + DatabaseUtils.sqlEscapeString(deviceId);
		}

		String order = "_timestamp desc ";
		// A limit of 1 with descending order picks the newest row. A blank Reading comes back when
		// nothing matches, and null only when the query failed.
		Cursor cursor = this.query(null, where, null, null, order, "1");

		if (cursor != null) {
			cursor.moveToFirst();
			reading = fromCursor(cursor);

			// Make sure to close the cursor
			cursor.close();
		}

		return reading;
	}

	public final Reading getOldestForDevice(String devId) {

		Reading reading = null;
		String where = "";

		if (visibleOnly) {
			where += "_visibility = '1" + "'";
		}

		if (devId != null) {
			if (where != "") {
				where += " AND ";
			}
			where += "_deviceId = " + DatabaseUtils.sqlEscapeString(devId);
		}

		String order = "_timestamp asc ";
		// Ascending order with limit 1 picks the earliest matching row.
		Cursor cursor = this.query(null, where, null, null, order, "1");
		if (cursor != null) {
			cursor.moveToFirst();
			reading = fromCursor(cursor);
			cursor.close();
		}

		return reading;

	}

	public final List getByTimeRange(int start, int end) {

		List readings = null;
		Settings settings = SettingsFactory.create(context);

		// nothing to return without settings
		if (settings == null) {
			return new ArrayList();
		}

		// BETWEEN includes both ends: start 100 and end 200 match timestamps 100 and 200.
		String where = "_timestamp between " + start + " AND " + end;

		if (visibleOnly) {
			where += " AND _visibility = '1" + "'";
		}

		// Returns an empty list when no rows match, and also when the query fails.
		readings = queryList(where);

		return readings;
	}

	public final Reading getByDeviceAndTimestamp(String device, int timestamp) {
		Reading reading = null;
		// String.valueOf turns a null device into the text "null", which is then quoted and
		// matched literally.
		String where = "_deviceId = " + DatabaseUtils.sqlEscapeString(String.valueOf(device)) + "  AND "
				+ "_timestamp = " + timestamp;

		if (visibleOnly) {
			where += " AND _visibility = '1" + "'";
		}

		// There is no ordering or limit, so fromCursor takes whichever matching row comes first.
		Cursor cursor = queryWhere(where);

		reading = fromCursor(cursor);

		// Make sure to close the cursor
		if (cursor != null) {
			cursor.close();
		}

		return reading;
	}

	public final Reading getByDeviceAndTimeRange(String device, int start, int end) {
		Reading reading = null;

		String where = "_deviceId = " + DatabaseUtils.sqlEscapeString(String.valueOf(device)) + "  AND "
				+ "_timestamp between " + start + " AND " + end;

		if (visibleOnly) {
			where += " AND _visibility = '1" + "'";
		}

		String order = "_timestamp asc ";
		// Returns the earliest reading in the inclusive range for the device.
		Cursor cursor = this.query(null, where, null, null, order, "1");

		if (cursor != null) {
			cursor.moveToFirst();
			reading = fromCursor(cursor);

			// Make sure to close the cursor
			cursor.close();
		}

		return reading;
	}

	private List queryList(String where) {
		List reading = new ArrayList();
		Cursor cursor = queryWhere(where);

		// A null cursor from a failed query also yields an empty list.
		if (cursor != null) {
			if (cursor.getCount() == 0) {
				cursor.close();
			} else {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					reading.add(fromCursor(cursor));
					cursor.moveToNext();
				}
				cursor.close();
			}
		}

		return reading;
	}

	/**
	 * Get new readings (status 'n') for this device
	 */
	public final List getNewReadings() {
		Settings settings = SettingsFactory.create(context);

		if (settings == null) {
			return new ArrayList();
		}

		// Only readings of this device's own id, from Settings, with status 'n' are returned.
		final String deviceId = settings.get("deviceId");

		String where = "_deviceId = " + DatabaseUtils.sqlEscapeString(String.valueOf(deviceId)) + " AND "
				+ "_status = 'n'";

		if (visibleOnly) {
			where += " AND _visibility = '1" + "'";
		}

		return queryList(where);
	}

	/**
	 * Bound arguments are used here, so the device and timestamp need no escaping. Unlike the
	 * lookups, this also deletes invisible rows.
	 */
	public final void deleteByDeviceAndTimestamp(String device, int timestamp) {
		String[] whereArgs = { device, "" + timestamp };

		super.delete("_deviceId = ? AND _timestamp = ? ", whereArgs);
	}
}

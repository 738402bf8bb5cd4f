/*
 * Gives read-only access to the calls table and returns one device's calls as a cursor.
 */
package com.brarinix.fenrinia.api.calls;

import android.content.Context;
import android.database.Cursor;

import com.brarinix.fenrinia.api.data.RecordTable;

/**
 * The call logs of the account's devices as synced from the server (calls table: _id, _deviceId,
 * _timestamp in seconds, _direction, _number, _name, _duration in seconds, _jsonData).
 */
public class CallLogStore {

	private final RecordTable table;

	CallLogStore(Context context) {
		this.table = new RecordTable(context, "calls", null);
	}

	/**
	 * The device's calls, newest first; the caller closes the cursor.
	 */
	public Cursor getCalls(String deviceId) {
		// A null device id binds as the text "null"; calls from the same second come in no set
		// order.
		return table.select("_deviceId = ?", new String[] { String.valueOf(deviceId) }, "_timestamp DESC");
	}
}

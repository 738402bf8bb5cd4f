/*
 * Reads the rows of the sms table for one device and turns them into SmsEntry values. Each
 * getInstance call builds a new store over the application context when there is one.
 */
package com.brarinix.fenrinia.api.cache;

import android.content.Context;
import android.database.Cursor;

import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.brarinix.fenrinia.api.data.Device;
import com.brarinix.fenrinia.api.data.RecordTable;

/**
 * The SMS logs of the account's devices as synced from the server (sms table: _id, _deviceId,
 * _timestamp in seconds, _direction, _number, _name, _message, _groupConversation).
 */
public final class SmsLogStore {

	private final Context context;
	private final RecordTable table;

	private SmsLogStore(Context context) {
		this.context = context;
		this.table = new RecordTable(context, "sms", null);
	}

	public static SmsLogStore getInstance(Context context) {
		return new SmsLogStore(context.getApplicationContext() != null ? context.getApplicationContext() : context);
	}

	/**
	 * The device's messages of one conversation (all of them for a null group), oldest first; the
	 * caller closes the cursor.
	 */
	public Cursor getMessages(String deviceId, String group) {
		if (group == null) {
			// String.valueOf turns a null id into the text "null", so the argument array never
			// holds null.
			return table.select("_deviceId = ?", new String[] { String.valueOf(deviceId) }, "_timestamp, _id");
		}
		// Ordering by _id after _timestamp gives messages from the same second a fixed order.
		return table.select("_deviceId = ? AND _groupConversation = ?", new String[] { String.valueOf(deviceId), group },
				"_timestamp, _id");
	}

	/**
	 * The cursor's current row; the device label is the name of the device whose log it is.
	 */
	public SmsEntry fromCursor(Cursor cursor) {
		String deviceId = cursor.getString(cursor.getColumnIndex("_deviceId"));
		// The device is looked up for every row, so a cursor over many rows queries the devices
		// table once per row.
		Device device = DeviceRegistry.getInstance(context).getDevice(deviceId);
		// Falls back to the raw device id when the device is unknown.
		return new SmsEntry(device != null ? device.getName() : deviceId,
				cursor.getString(cursor.getColumnIndex("_direction")),
				cursor.getString(cursor.getColumnIndex("_name")),
				cursor.getString(cursor.getColumnIndex("_number")),
				cursor.getString(cursor.getColumnIndex("_message")),
				cursor.getInt(cursor.getColumnIndex("_timestamp")));
	}
}

package com.brarinix.fenrinia.api.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.brarinix.fenrinia.api.data.providers.Devices;

/**
 * The account's devices in the "devices" table, one row per deviceId, the server JSON in
 * _jsonData. _status "s" = as the server sent it, "u" = changed here, not uploaded yet.
 */
public final class DevicesTable extends DatabaseTable {

	public DevicesTable(Context context) {
		super(context);
		super.getHelper();
		tableName = "devices";
		uri = Devices.contentUri;
	}

	/**
	 * Inserts or replaces the row of the device's id; returns the row id, or 0/-1 on failure.
	 */
	public long save(Device device, String status, int syncTime) {
		ContentValues values = new ContentValues();
		values.put("_deviceId", device.getDeviceId());
		values.put("_status", status);
		values.put("_syncTime", syncTime);
		values.put("_jsonData", device.toJson().toString());
		Device stored = getDevice(device.getDeviceId());
		long id = super.save(values, stored == null ? 0 : stored.getLocalId());
		if (id > 0) {
			device.setLocalId(id);
			notifyChange();
		}
		return id;
	}

	public Device getDevice(String deviceId) {
		List<Device> list = select("_deviceId = ?", new String[] { String.valueOf(deviceId) });
		return list.isEmpty() ? null : list.get(0);
	}

	public List<Device> getDevices() {
		return select(null, null);
	}

	public List<Device> getDevicesWithStatus(String status) {
		return select("_status = ?", new String[] { status });
	}

	private List<Device> select(String where, String[] args) {
		List<Device> list = new ArrayList<Device>();
		Cursor cursor = getDatabase().query(tableName, null, where, args, null, null, "_id");
		try {
			while (cursor.moveToNext()) {
				try {
					Device device = new Device(new JSONObject(cursor.getString(cursor.getColumnIndex("_jsonData"))));
					device.setLocalId(cursor.getLong(cursor.getColumnIndex("_id")));
					list.add(device);
				} catch (JSONException e) {
					// a row that is not JSON is skipped
				}
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}

/*
 * Holds the columns of a stored reading: row id, status, device id, timestamp and creation time in
 * seconds, and a JSON data object. Reading builds on these fields, and ReadingsTable maps them to
 * and from table rows.
 */
package com.brarinix.fenrinia.api.data;

import org.json.JSONObject;

/**
 * A collection of info about what the device was doing
 */

class ReadingRecord extends RecordBase {

	/**
	 * A value of 0 marks a reading with no row yet, which ReadingsTable.save then inserts.
	 */
	private long id = 0;
	private String status = null;
	private String deviceId = null;
	private int timestamp = 0;
	private int createTime = 0;
	private int visibility = 1;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public int getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(int timestamp) {
		this.timestamp = timestamp;
	}

	public int getCreateTime() {
		return createTime;
	}

	public void setCreateTime(int createTime) {
		this.createTime = createTime;
	}

	/**
	 * Null until set. Reading's setters create an object when it is null, while ReadingsTable.save
	 * calls toString on it and so needs it set.
	 */
	private JSONObject data;

	public JSONObject getData() {
		return data;
	}

	public void setData(JSONObject data) {
		this.data = data;
	}

}

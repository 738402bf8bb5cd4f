/*
 * Wraps the server's JSON for one alert definition. Every setter writes into that JSON object, and
 * every getter reads from it. The local row id and the sync status are kept outside the JSON, so
 * toJson holds only the server's fields. AlertDao stores toJson in _jsonData, so whatever the
 * setters write there is saved and uploaded as it is.
 */
package com.brarinix.fenrinia.api.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An alert definition (place, speed, SMS words) kept in the alerts table; the fields are the
 * JSON the server keeps: remoteId, name, type, event, status, createdTime, lastUpdate, startTime,
 * endTime ("HHhMM"), color, radius, speedLimit, geoPoints [{lat,lon}], devices [ids], recurrence {sun..sat},
 * address, value, words [SMS words], placeType.
 */
public class AlertRecord implements Alert, SyncableAlert {

	/**
	 * 0 until the alert is stored, and saveAlert inserts a row while it is 0.
	 */
	private long id = 0;
	/**
	 * 0 means changed here and waiting for upload; saveAlert writes this as _syncTime 0. Any other
	 * value counts as synced.
	 */
	private int syncStatus = 0;
	private JSONObject data;

	public AlertRecord() {
		this(new JSONObject());
	}

	public AlertRecord(JSONObject data) {
		this.data = data;
	}

	public JSONObject toJson() {
		// Returns the live object and not a copy, so a change made through it changes this alert.
		return data;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getSyncStatus() {
		return syncStatus;
	}

	public void setSyncStatus(int syncStatus) {
		this.syncStatus = syncStatus;
	}

	@Override
	public void setSyncState(int state) {
		setSyncStatus(state);
	}

	@Override
	public String getRemoteId() {
		return getString("remoteId");
	}

	public void setRemoteId(String remoteId) {
		// org.json's put with a null value removes the key, so setRemoteId(null) leaves the alert
		// with no remote id.
		put("remoteId", remoteId);
	}

	@Override
	public String getName() {
		return getString("name");
	}

	public void setName(String name) {
		put("name", name);
	}

	@Override
	public String getType() {
		return getString("type");
	}

	public void setType(String type) {
		put("type", type);
	}

	public void setEvent(String event) {
		put("event", event);
	}

	@Override
	public String getStatus() {
		return getString("status");
	}

	public void setStatus(String status) {
		put("status", status);
	}

	public void setCreatedTime(String time) {
		put("createdTime", time);
	}

	@Override
	public void setLastUpdate(String time) {
		put("lastUpdate", time);
	}

	public void setStartTime(String time) {
		put("startTime", time);
	}

	public void setEndTime(String time) {
		put("endTime", time);
	}

	public void setColor(String color) {
		put("color", color);
	}

	public Float getRadius() {
		return data.has("radius") ? Float.valueOf((float) data.optDouble("radius")) : null;
	}

	public void setRadius(int radius) {
		put("radius", radius);
	}

	/**
	 * A speed alert's limit, or null for another alert.
	 */
	public Float getSpeedLimit() {
		return data.has("speedLimit") ? Float.valueOf((float) data.optDouble("speedLimit")) : null;
	}

	public void setSpeedLimit(float speedLimit) {
		// Stored as a double, which getSpeedLimit and getSpeedLimitValue read back through
		// optDouble.
		put("speedLimit", (double) speedLimit);
	}

	public float getSpeedLimitValue() {
		// Unlike getSpeedLimit, this gives 0 instead of null when there is no limit.
		return (float) data.optDouble("speedLimit", 0);
	}

	/**
	 * The place's points, or null for an alert with no place.
	 */
	public JSONArray getFence() {
		return data.optJSONArray("geoPoints");
	}

	public void setGeoPoints(JSONArray points) {
		put("geoPoints", points);
	}

	public void setDevices(JSONArray devices) {
		put("devices", devices);
	}

	/**
	 * The ids of the devices the alert watches, or null.
	 */
	public JSONArray getDevices() {
		return data.optJSONArray("devices");
	}

	/**
	 * An SMS words alert's words, or null for another alert.
	 */
	public JSONArray getWords() {
		return data.optJSONArray("words");
	}

	public void setWords(JSONArray words) {
		put("words", words);
	}

	/**
	 * A place's kind as the user picked it (Home, Office, School), "" for none.
	 */
	public void setPlaceType(String placeType) {
		put("placeType", placeType);
	}

	/**
	 * Starts a new alert of the type, created at now: not on the server yet (remote id "0"), status
	 * "n", value "e", on from 00h00 to 23h59 on all seven days.
	 */
	public void setUpNew(String type, String now) {
		Map<String, String> days = new LinkedHashMap<String, String>();
		for (String day : new String[] { "sun", "mon", "tue", "wed", "thu", "fri", "sat" }) {
			// Every day gets "1", which getWeekDays reads as on.
			days.put(day, "1");
		}
		// The remote id "0" marks the alert as not on the server: toRecord leaves it out of the
		// upload, and saveAlert replaces it with a remote id that is already stored.
		setRemoteId("0");
		setCreatedTime(now);
		setType(type);
		setEvent(type);
		setStartTime("00h00");
		setEndTime("23h59");
		setRecurrence(new JSONObject(days));
		setStatus("n");
		// Status "n" and value "e" are neither "d" nor "i", so getActiveAlerts counts a new alert
		// as active.
		setValue("e");
	}

	public void setRecurrence(JSONObject recurrence) {
		put("recurrence", recurrence);
	}

	public void setAddress(String address) {
		put("address", address);
	}

	@Override
	public String getValue() {
		String value = getString("value");
		// Gives "" instead of null, so callers can compare the value without a null check.
		return value == null ? "" : value;
	}

	@Override
	public void setValue(String value) {
		put("value", value);
	}

	/**
	 * The line a notification shows for this alert: its name, else its address, else its type.
	 */
	public String getDisplayText() {
		String text = getName();
		if (text == null || text.length() == 0) {
			text = getString("address");
		}
		// For example, with name "", no address and type "speed", the text is "speed".
		return text == null || text.length() == 0 ? getType() : text;
	}

	@Override
	public String getAction() {
		return getString("action");
	}

	/**
	 * The place's address (or its name when it had none).
	 */
	@Override
	public String getPlaceName() {
		return getString("address");
	}

	/**
	 * The watched devices' ids as numbers, or null.
	 */
	@Override
	public List<Integer> getDeviceIds() {
		JSONArray devices = getDevices();
		if (devices == null) {
			return null;
		}
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < devices.length(); i++) {
			// optInt coerces numeric strings and gives 0 for anything else, so ["12","x"] becomes
			// [12, 0].
			ids.add(Integer.valueOf(devices.optInt(i)));
		}
		return ids;
	}

	/**
	 * The recurrence days (sun..sat) with "true" for each day the alert is on ("1" or "true").
	 */
	@Override
	public JSONObject getWeekDays() {
		JSONObject days = new JSONObject();
		JSONObject recurrence = data.optJSONObject("recurrence");
		if (recurrence == null) {
			return days;
		}
		try {
			for (Iterator<String> keys = recurrence.keys(); keys.hasNext();) {
				String day = keys.next();
				String on = recurrence.optString(day);
				// For example, {"sun":"1","mon":"0","tue":true} gives sun "true", mon "false" and
				// tue "true". The values are strings, not booleans.
				days.put(day, String.valueOf("1".equals(on) || "true".equals(on)));
			}
		} catch (JSONException e) {
			// The keys come from an existing object and are never null, so this put is not
			// expected to fail.
			throw new IllegalArgumentException("recurrence", e);
		}
		return days;
	}

	@Override
	public String getStartTime() {
		return getString("startTime");
	}

	@Override
	public String getEndTime() {
		return getString("endTime");
	}

	private String getString(String key) {
		// isNull is true both for a missing key and for a JSON null, and either one gives null.
		return data.isNull(key) ? null : data.optString(key, null);
	}

	private void put(String key, Object value) {
		try {
			data.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(key, e);
		}
	}
}

package com.brarinix.fenrinia.api.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A card of the timeline, kept in the notifications table: _status = its state ("a" shown, "i"
 * dismissed), _jsonData = the event JSON the timeline reads (eventType = the card type, severity,
 * title, msg, place = the channel, deviceId, statusTime = created (also _cTime), updatedTime (also
 * _timestamp), lat, lon, alertId, done, alertCreated).
 */
public class TimelineEntry {

	private long id = 0;
	private String remoteId;
	private String state;
	private final JSONObject data;

	public TimelineEntry() {
		this(new JSONObject());
	}

	public TimelineEntry(JSONObject data) {
		this.data = data;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getRemoteId() {
		return remoteId;
	}

	public void setRemoteId(String remoteId) {
		this.remoteId = remoteId;
	}

	public JSONObject toJson() {
		return data;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCardType() {
		return data.isNull("eventType") ? null : data.optString("eventType", null);
	}

	public void setCardType(String cardType) {
		put("eventType", cardType);
	}

	public void setPriority(String priority) {
		put("severity", priority);
	}

	public void setTitle(String title) {
		put("title", title);
	}

	public void setDescription(String description) {
		put("msg", description);
	}

	public void setChannel(String channel) {
		put("place", channel);
	}

	/**
	 * The device the card is about.
	 */
	public void setDeviceId(String deviceId) {
		put("deviceId", toNumber(deviceId));
	}

	public int getCreatedTime() {
		return data.optInt("statusTime");
	}

	public void setCreatedTime(int time) {
		put("statusTime", Integer.valueOf(time));
	}

	public int getUpdatedTime() {
		return data.optInt("updatedTime");
	}

	public void setUpdatedTime(int time) {
		put("updatedTime", Integer.valueOf(time));
	}

	public void setLocation(double lat, double lon) {
		put("lat", Double.valueOf(lat));
		put("lon", Double.valueOf(lon));
	}

	public void setAlertId(Long alertId) {
		put("alertId", alertId);
	}

	/**
	 * Not acted on yet.
	 */
	public void markNew() {
		put("done", Integer.valueOf(0));
	}

	/**
	 * Its alert has been created.
	 */
	public void markCreated() {
		put("alertCreated", Integer.valueOf(1));
	}

	/**
	 * A numeric id as a number (the timeline reads ids as ints), anything else as it is.
	 */
	static Object toNumber(String id) {
		try {
			return Long.valueOf(id);
		} catch (NumberFormatException e) {
			return id;
		}
	}

	private void put(String key, Object value) {
		try {
			data.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(key, e);
		}
	}
}

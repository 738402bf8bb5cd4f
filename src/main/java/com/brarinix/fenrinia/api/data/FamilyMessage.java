package com.brarinix.fenrinia.api.data;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;

import com.brarinix.fenrinia.api.config.Settings;
import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.brarinix.fenrinia.api.util.TimeUtils;

/**
 * A message this phone sends to the account (messenger text, app notification, invite status),
 * in the timeline-event JSON the timeline reads: status, severity, msg, title (or the code), tag,
 * deviceId, senderDeviceId, place (channel or source), createdAt, type, statusTime (created),
 * eventTime.
 */
public class FamilyMessage {

	private long id = 0;
	private final JSONObject data;

	public FamilyMessage() {
		this(new JSONObject());
	}

	public FamilyMessage(JSONObject data) {
		this.data = data;
	}

	/**
	 * A new message of the messenger from this phone, created now; priority "normal", or "panic"
	 * for the panic button.
	 */
	public static FamilyMessage fromMessenger(Context context, String message, String priority) {
		FamilyMessage record = new FamilyMessage();
		record.setCreatedAt(TimeUtils.formatCalendar(Calendar.getInstance()));
		record.setMessage(message);
		record.setStatus("n");
		record.setPriority(priority);
		record.setSource("device-messenger");
		record.attachContext(context);
		return record;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public JSONObject toJson() {
		return data;
	}

	public String getStatus() {
		return data.optString("status", null);
	}

	public void setStatus(String status) {
		put("status", status);
	}

	public void setPriority(String priority) {
		put("severity", priority);
	}

	public void setMessage(String message) {
		put("msg", message);
	}

	public void setTitle(String title) {
		put("title", title);
	}

	public void setTag(String tag) {
		put("tag", tag);
	}

	public void setDeviceId(String deviceId) {
		put("deviceId", TimelineEntry.toNumber(deviceId));
	}

	/**
	 * A coded message (e.g. an invite status); the code stands as its title.
	 */
	public void setCode(String code) {
		put("code", code);
		put("title", code);
	}

	public void setChannel(String channel) {
		put("place", channel);
	}

	public void setCreatedAt(String createdAt) {
		put("createdAt", createdAt);
	}

	public void setSource(String source) {
		put("place", source);
	}

	public void setType(String type) {
		put("type", type);
	}

	public void setType(int type) {
		put("type", Integer.valueOf(type));
	}

	public int getCreationTime() {
		return data.optInt("statusTime");
	}

	public void setCreationTime(int time) {
		put("statusTime", Integer.valueOf(time));
	}

	public void setTimestamp(int time) {
		put("eventTime", Integer.valueOf(time));
	}

	/**
	 * Marks the message as sent by this phone (senderDeviceId from the settings).
	 */
	public void setContext(Context context) {
		Settings settings = SettingsFactory.create(context);
		String deviceId = settings == null ? null : settings.get("deviceId");
		if (deviceId != null) {
			put("senderDeviceId", TimelineEntry.toNumber(deviceId));
		}
	}

	public void attachContext(Context context) {
		setContext(context);
	}

	private void put(String key, Object value) {
		try {
			data.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(key, e);
		}
	}
}

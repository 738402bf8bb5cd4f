/*
 * Holds the fields of one user notification, filled either through the setters or all at once by
 * setData from a sync Bundle, and shows it by passing control to the subclass's init(). The two
 * payload checks read flags from the payload JSON without throwing, so they can be asked of any
 * notification, including one built locally with no payload.
 */
package com.brarinix.fenrinia.api.notifications;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Intent;
import android.os.Bundle;

/**
 * What a notification to the user shows: token = its kind ("device-appnotification", ...), url =
 * its tag, title, text, the intent opened on tap, and, for one from the server, action, payload
 * (alert JSON), name and id. show() hands it to init(), where a subclass (DeviceNotification) shows
 * it according to its kind.
 */
public abstract class ServiceConfig {

	public String token;
	public String url;
	public String text;
	public String title;
	public String action;
	public String payload;
	public String name;
	public String id;
	public Intent intent;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setMessage(String text) {
		setText(text);
	}

	public void setType(String type) {
		this.token = type;
	}

	public void setTag(String tag) {
		this.url = tag;
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	/**
	 * Takes a service message from a sync (MapDataHelper, message 41): token, url, title, text, id,
	 * action, name and payload.
	 */
	public void setData(Bundle data) {
		// All eight fields are overwritten, so a key missing from the Bundle leaves its field
		// null; intent is not touched.
		token = data.getString("token");
		url = data.getString("url");
		title = data.getString("title");
		text = data.getString("text");
		id = data.getString("id");
		action = data.getString("action");
		name = data.getString("name");
		payload = data.getString("payload");
	}

	public void show() {
		init();
	}

	public abstract void init();

	/**
	 * A server notification about an alert that is no longer current (payload "oldAlert").
	 */
	public boolean isOldAlert() {
		return payloadFlag("oldAlert");
	}

	/**
	 * A GPS-status notification after which the server told the parents (payload
	 * "gpsStatusEmailSent").
	 */
	public boolean isGpsStatusEmailSent() {
		return payloadFlag("gpsStatusEmailSent");
	}

	private boolean payloadFlag(String key) {
		if (payload == null || payload.length() == 0) {
			return false;
		}
		try {
			JSONObject json = new JSONObject(payload);
			// A flag counts when stored as true or as a nonzero number: {"oldAlert":1} is not a
			// boolean, so optBoolean returns the optInt fallback 1 != 0, which is true; an absent
			// key gives false either way.
			return json.optBoolean(key, json.optInt(key, 0) != 0);
		} catch (JSONException e) {
			return false;
		}
	}
}

/*
 * Holds a purchase of the paid plan as a JSON object, with a local row id and the server's
 * activation id kept beside it.
 */
package com.brarinix.fenrinia.api.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase of the paid plan to be registered with the server: createdTime (ms), activationTime
 * (s), planId and the gateway's fields (partnerCode, email, orderStatus, orderId, foreignId,
 * purchaseTime, gatewayId, purchaseToken, packageName, payloadTime). The server's id for it is the
 * activation id.
 */
public class ActivationRecord {

	private long id = 0;
	/**
	 * Kept outside the JSON, so toJson never includes it.
	 */
	private String activationId;
	private final JSONObject data;

	public ActivationRecord() {
		this(new JSONObject());
	}

	public ActivationRecord(JSONObject data) {
		this.data = data;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public JSONObject toJson() {
		// Returns the object itself and not a copy, so a change made through the returned object
		// changes this record.
		return data;
	}

	public String getActivationId() {
		return activationId;
	}

	public void setActivationId(String activationId) {
		this.activationId = activationId;
	}

	public String getOrderId() {
		// Null when the purchase has no orderId.
		return data.optString("orderId", null);
	}

	public void setCreatedTime(long millis) {
		put("createdTime", Long.valueOf(millis));
	}

	public void setActivationTime(int seconds) {
		put("activationTime", Integer.valueOf(seconds));
	}

	public void setPlanId(int planId) {
		put("planId", Integer.valueOf(planId));
	}

	public void putField(String key, String value) {
		put(key, value);
	}

	private void put(String key, Object value) {
		try {
			data.put(key, value);
		} catch (JSONException e) {
			// The typed setters pass Long, Integer or String values, so a failure here comes only
			// from the key; it is rethrown unchecked, so setters declare no exception.
			throw new IllegalArgumentException(key, e);
		}
	}
}

/*
 * Gathers the string parameters of one request in a JSON object, which toString turns into the
 * request's JSON text.
 */
package com.brarinix.fenrinia.api.connection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The parameters of one request, sent as the JSON text of toString().
 */
public final class RequestParams {

	private final JSONObject values = new JSONObject();

	/**
	 * A null value leaves the key out.
	 */
	public void put(String key, String value) {
		try {
			values.put(key, value);
		} catch (JSONException e) {
			// The failure is only printed and the key is left out, so put never throws to its
			// caller.
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		return values.toString();
	}
}

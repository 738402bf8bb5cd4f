/*
 * Turns the result of an HTTP request into calls on overridable hooks; each default hook only
 * logs. The transport fills responseBody and httpStatus before it calls a hook. getStatusCode and
 * getJsonResponse read those two fields and parse the body again on every call, so a subclass can
 * reach the reply from any hook.
 */
package com.brarinix.fenrinia.api.connection;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the outcome of an HttpRequest. Exactly one of onSuccess or onSocketError ends a request;
 * an error reply runs onAuth (HTTP 401/403), onHttp (other HTTP errors) or onCommand (a reply
 * {"status":{"code":N}} with N != 200), each followed by onError.
 */
public class HttpResponseHandler {

	/** The reply body, null when nothing was received. */
	protected String responseBody;

	/** The HTTP status of the reply, -1 when nothing was received. */
	int httpStatus = -1;

	public void onSuccess() {
		Log.d(getClass().getName(), "success " + httpStatus);
	}

	public void onAuth() {
		Log.d(getClass().getName(), "auth refused " + httpStatus);
	}

	public void onHttp() {
		Log.d(getClass().getName(), "http error " + httpStatus);
	}

	public void onCommand() {
		Log.d(getClass().getName(), "command refused " + getStatusCode());
	}

	public void onError() {
		Log.d(getClass().getName(), "error " + getStatusCode());
	}

	public void onSocketError() {
		Log.d(getClass().getName(), "no connection");
	}

	/**
	 * The code of a reply {"status":{"code":N}}; otherwise the HTTP status (-1 without a reply).
	 */
	public int getStatusCode() {
		JSONObject json = getJsonResponse();
		JSONObject status = json == null ? null : json.optJSONObject("status");
		// A code found inside the JSON wins over the HTTP status. For example, HTTP 200 with the
		// body {"status":{"code":500}} gives 500, and HTTP 404 with a plain-text body gives 404.
		return status != null && status.has("code") ? status.optInt("code") : httpStatus;
	}

	/**
	 * The reply body as a JSON object, or null when it is absent or not a JSON object.
	 */
	public JSONObject getJsonResponse() {
		if (responseBody == null) {
			return null;
		}
		try {
			// A body that is valid JSON but not an object, such as an array, also throws here and
			// so gives null.
			return new JSONObject(responseBody);
		} catch (JSONException e) {
			return null;
		}
	}
}

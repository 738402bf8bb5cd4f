/*
 * Collects the sign-in fields into a map, sends them as one JSON body with the saved device id and
 * the OS version, and sorts the reply's status code into the four callbacks. On success it stores
 * the identity settings that HttpRequest and the account classes read later.
 */
package com.brarinix.fenrinia.api.client;

import android.content.Context;
import android.os.Build;

import com.brarinix.fenrinia.api.config.Settings;
import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.brarinix.fenrinia.api.connection.ConnectionFactory;
import com.brarinix.fenrinia.api.exception.DaoException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One sign-in, sign-up or invitation sign-up sent to the account server. send() blocks until the
 * reply and runs exactly one of the four results on the calling thread: onSuccess (signed in; the
 * account settings are written), onError (wrong e-mail or password, or e-mail already registered),
 * onCanceled (no free device slot; setting tempServerActivationId gets the server's activation id)
 * or onFailError (no connection or any other server error).
 */
public final class ApiRequest {

	private final Context context;
	private final Runnable onSuccess;
	private final Runnable onFailError;
	private final Runnable onError;
	private final Runnable onCanceled;
	/**
	 * Setting the same field twice keeps the last value.
	 */
	private final Map<String, String> fields = new HashMap<String, String>();

	public ApiRequest(Context context, Runnable onSuccess, Runnable onFailError, Runnable onError,
			Runnable onCanceled) {
		this.context = context;
		this.onSuccess = onSuccess;
		this.onFailError = onFailError;
		this.onError = onError;
		this.onCanceled = onCanceled;
	}

	public void setAccount(String account) {
		fields.put("account", account);
	}

	public void setPassword(String password) {
		fields.put("password", password);
	}

	/** The device's secret for later calls. */
	public void setGeneratedToken(String generatedToken) {
		fields.put("generatedToken", generatedToken);
	}

	public void setPhoneNumber(String phoneNumber) {
		fields.put("phoneNumber", phoneNumber);
	}

	public void setEmail(String email) {
		fields.put("email", email);
	}

	/**
	 * A JSON object text (data, userInfo) or null to leave the key out.
	 */
	public void putParam(String key, String value) {
		fields.put(key, value);
	}

	/**
	 * @param action signin, signup or signupInvitation
	 */
	public void send(String action) {
		Settings settings = SettingsFactory.create(context);
		JSONObject reply;
		try {
			JSONObject body = new JSONObject();
			for (Map.Entry<String, String> field : fields.entrySet()) {
				String value = field.getValue();
				// A value starting with "{" is parsed as a nested object; a malformed one throws
				// JSONException, which ends in onFailError before anything is sent.
				if (value != null && value.startsWith("{")) {
					body.put(field.getKey(), new JSONObject(value));
				} else if (value != null && value.length() > 0) {
					body.put(field.getKey(), value);
				}
			}
			// a phone that signed in before keeps its device when it signs in to the same account
			body.put("deviceId", settings.getValue("deviceId"));
			body.put("os", "android " + Build.VERSION.RELEASE);
			// Unlike call, post returns the reply whatever its status, so the checks below can see
			// 401, 402 and 409.
			reply = ConnectionFactory.post(context, action, body);
		} catch (DaoException e) {
			onFailError.run();
			return;
		} catch (JSONException e) {
			onFailError.run();
			return;
		}
		JSONObject status = reply.optJSONObject("status");
		// A reply without a status object gets -1 and ends in onFailError.
		int code = status == null ? -1 : status.optInt("code");
		if (code == 200) {
			settings.setValue("deviceId", reply.optString("deviceId"));
			// apiToken is the token this request sent, not one taken from the reply; it is null if
			// setGeneratedToken was never called.
			settings.setValue("apiToken", fields.get("generatedToken"));
			settings.setValue("accountId", reply.optString("accountId"));
			settings.setValue("deviceEmail", reply.optString("email"));
			// A missing isFree counts as free and a missing trialDays as 7, the same defaults that
			// refresh uses.
			settings.setValue("isFreeAccount", reply.optBoolean("isFree", true) ? "yes" : "no");
			settings.setValue("accountCTime", String.valueOf(reply.optLong("cTime")));
			settings.setValue("accountTrialDays", String.valueOf(reply.optInt("trialDays", 7)));
			onSuccess.run();
		} else if (code == 402) {
			// Only the activation id is kept; the stored device id is left as it was.
			settings.setValue("tempServerActivationId", reply.optString("activationId"));
			onCanceled.run();
		} else if (code == 401 || code == 409) {
			onError.run();
		} else {
			onFailError.run();
		}
	}
}

/*
 * Turns an account-server action into a URL from the apiURL setting, runs an HttpRequest with a
 * JSON body on the calling thread and hands back the parsed reply. post returns any reply that
 * parsed as JSON; call also demands status code 200 and turns anything else into a DaoException.
 */
package com.brarinix.fenrinia.api.connection;

import android.content.Context;

import com.brarinix.fenrinia.api.config.Settings;
import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.brarinix.fenrinia.api.exception.DaoException;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

/**
 * Builds requests. Calls to the account server go to {setting apiURL}/{action} with a JSON body and
 * come back as {"status":{"code":N,"message":..}, ...}.
 */
public final class ConnectionFactory {

	/**
	 * @throws DaoException when the url is missing or not an http(s) URL
	 */
	public static HttpRequest create(Context context, String url) throws DaoException {
		if (url == null) {
			throw new DaoException("no server URL set");
		}
		try {
			String protocol = new URL(url).getProtocol();
			// Rejects other schemes, such as file or ftp, before any request object exists.
			if (!protocol.equals("http") && !protocol.equals("https")) {
				throw new DaoException("not an http URL: " + url);
			}
		} catch (MalformedURLException e) {
			throw new DaoException("bad server URL: " + url);
		}
		return new HttpRequest(context, url);
	}

	/**
	 * Sends an action to the account server on the calling thread and returns its reply, whatever
	 * its status code.
	 *
	 * @throws DaoException when the server can't be reached or the reply is not JSON
	 */
	public static JSONObject post(Context context, String action, JSONObject body) throws DaoException {
		Settings settings = SettingsFactory.create(context);
		String base = settings == null ? null : settings.getValue("apiURL");
		// A null base gives a null url, so create throws "no server URL set"; a base B with action
		// signin posts to B/signin.
		HttpRequest request = create(context, base == null ? null : base + "/" + action);
		HttpResponseHandler handler = new HttpResponseHandler();
		request.setResponseHandler(handler);
		request.setBody(body);
		request.execute();
		// Safe to read here because execute calls the handler before it returns; null means no
		// usable JSON reply arrived.
		JSONObject reply = handler.getJsonResponse();
		if (reply == null) {
			throw new DaoException(action + ": no reply from the server");
		}
		return reply;
	}

	/**
	 * As post, but only a reply with status code 200 is returned.
	 *
	 * @throws DaoException also for any other status code
	 */
	public static JSONObject call(Context context, String action, JSONObject body) throws DaoException {
		JSONObject reply = post(context, action, body);
		JSONObject status = reply.optJSONObject("status");
		// A reply with no status, or with a code that optInt reads as 0, fails as well.
		if (status == null || status.optInt("code") != 200) {
			throw new DaoException(action + ": " + (status == null ? "no status" : status.optInt("code") + " "
					+ status.optString("message")));
		}
		return reply;
	}
}

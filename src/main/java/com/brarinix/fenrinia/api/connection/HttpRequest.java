/*
 * Sends one POST with Apache HttpClient, either on the calling thread through execute or on a new
 * thread through send. The outcome goes to an optional HttpResponseHandler: its status and body
 * fields are set, then its hooks are called. Credentials are read from settings when the request
 * is sent. The parameter list is copied for each send, so credentials are never added to params
 * itself.
 */
package com.brarinix.fenrinia.api.connection;

import android.content.Context;

import com.brarinix.fenrinia.api.config.Settings;
import com.brarinix.fenrinia.api.config.SettingsFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A POST to one URL. Form parameters (addParam) are sent url-encoded; a JSON body (setBody) is sent
 * as application/json instead. The signed-in device's credentials (settings deviceId, apiToken) go
 * with every request: as form parameters deviceId/token, or as "auth" in the JSON body.
 */
public final class HttpRequest {

	/**
	 * Used for both the connect and the socket timeout, in milliseconds.
	 */
	private static final int TIMEOUT_MILLIS = 20000;

	private final Context context;
	private final String url;
	private final List<NameValuePair> params = new ArrayList<NameValuePair>();
	private JSONObject body;
	private HttpResponseHandler handler;

	HttpRequest(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	public void setResponseHandler(HttpResponseHandler handler) {
		this.handler = handler;
	}

	public void addParam(String name, String value) {
		params.add(new BasicNameValuePair(name, value));
	}

	/**
	 * Removes every parameter with this name.
	 */
	public void removeParam(String name) {
		for (Iterator<NameValuePair> i = params.iterator(); i.hasNext();) {
			if (i.next().getName().equals(name)) {
				i.remove();
			}
		}
	}

	void setBody(JSONObject body) {
		this.body = body;
	}

	/**
	 * Sends on a new thread; the handler is called on that thread.
	 */
	public void send() {
		// Copied on the caller's thread, so later calls to addParam or removeParam do not change
		// what this send posts.
		final List<NameValuePair> sent = new ArrayList<NameValuePair>(params);
		new Thread(new Runnable() {
			public void run() {
				execute(sent);
			}
		}, "HttpRequest").start();
	}

	/**
	 * Sends on the calling thread and calls the handler before returning.
	 */
	void execute() {
		execute(new ArrayList<NameValuePair>(params));
	}

	private void execute(List<NameValuePair> form) {
		Settings settings = SettingsFactory.create(context);
		String deviceId = settings == null ? null : settings.getValue("deviceId");
		String token = settings == null ? null : settings.getValue("apiToken");
		HttpPost post = new HttpPost(url);
		post.setConfig(RequestConfig.custom().setConnectTimeout(TIMEOUT_MILLIS)
				.setSocketTimeout(TIMEOUT_MILLIS).build());
		int status;
		String reply;
		// The TLS factory is only built for https: Android's own org.apache.http.conn.ssl classes
		// shadow the ones it needs.
		RegistryBuilder<ConnectionSocketFactory> schemes = RegistryBuilder.<ConnectionSocketFactory> create()
				.register("http", PlainConnectionSocketFactory.getSocketFactory());
		if (url.startsWith("https:")) {
			schemes.register("https", SSLConnectionSocketFactory.getSystemSocketFactory());
		}
		// Each call gets a new client and connection manager, which the finally block below
		// closes.
		CloseableHttpClient client = HttpClients.custom()
				.setConnectionManager(new BasicHttpClientConnectionManager(schemes.build())).build();
		try {
			if (body != null) {
				// The body is copied through its text, so the auth key is never added to the
				// caller's object.
				JSONObject json = new JSONObject(body.toString());
				// Credentials are sent only when both deviceId and token are set; a signed-out
				// phone sends none.
				if (deviceId != null && token != null) {
					json.put("auth", new JSONObject().put("deviceId", deviceId).put("token", token));
				}
				post.setEntity(new StringEntity(json.toString(), ContentType.APPLICATION_JSON));
			} else {
				if (deviceId != null && token != null) {
					form.add(new BasicNameValuePair("deviceId", deviceId));
					form.add(new BasicNameValuePair("token", token));
				}
				post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
			}
			CloseableHttpResponse response = client.execute(post);
			try {
				status = response.getStatusLine().getStatusCode();
				// Read in full before the response is closed; a missing entity gives a null body.
				reply = response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), "UTF-8");
			} finally {
				response.close();
			}
		} catch (IOException e) {
			if (handler != null) {
				// A network failure reports status -1 and no body, then calls only onSocketError,
				// with no onError after it.
				handler.httpStatus = -1;
				handler.responseBody = null;
				handler.onSocketError();
			}
			return;
		} catch (JSONException e) {
			// The JSON steps only copy the body and add auth, so any failure there is rethrown
			// unchecked.
			throw new IllegalArgumentException(e);
		} finally {
			try {
				client.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Without a handler the reply is read and dropped.
		if (handler == null) {
			return;
		}
		handler.httpStatus = status;
		handler.responseBody = reply;
		// 401 and 403 are checked before the general non-2xx case, so they call onAuth and not
		// onHttp; every failing branch ends with onError.
		if (status == 401 || status == 403) {
			handler.onAuth();
			handler.onError();
		} else if (status < 200 || status >= 300) {
			handler.onHttp();
			handler.onError();
		} else if (handler.getJsonResponse() == null) {
			handler.onError();
		} else if (handler.getStatusCode() != 200 && handler.getJsonResponse().optJSONObject("status") != null) {
			handler.onCommand();
			handler.onError();
		} else {
			handler.onSuccess();
		}
	}
}

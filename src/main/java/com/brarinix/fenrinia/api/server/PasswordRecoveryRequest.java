/*
 * Sends one blocking recovery call with the e-mail given to setEmail and turns the outcome into a
 * boolean, so setEmail must come before send.
 */
package com.brarinix.fenrinia.api.server;

import android.content.Context;

import com.brarinix.fenrinia.api.connection.ConnectionFactory;
import com.brarinix.fenrinia.api.exception.DaoException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the account server to send a password recovery to an e-mail.
 */
public final class PasswordRecoveryRequest {

	private final Context context;
	private String email;

	public PasswordRecoveryRequest(Context context) {
		this.context = context;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Blocks until the server answers.
	 *
	 * @return true when the server accepted the request (the e-mail has an account)
	 */
	public boolean send() {
		try {
			// The reply is not read: any call that returns gives true, while a DaoException of any
			// cause gives false, as does a JSON error building the request.
			ConnectionFactory.call(context, "passwordRecovery", new JSONObject().put("email", email));
			return true;
		} catch (DaoException e) {
			return false;
		} catch (JSONException e) {
			return false;
		}
	}
}

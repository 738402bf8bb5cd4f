/*
 * Gives read access to the stored apiToken setting, the token that HttpRequest sends with deviceId
 * on each request.
 */
package com.brarinix.fenrinia.api.account;

import com.brarinix.fenrinia.api.config.Settings;

/**
 * This phone's registration with the server: the device secret it signs requests with.
 */
public final class Registration {

	private final Settings settings;

	Registration(Settings settings) {
		this.settings = settings;
	}

	public String getToken() {
		return settings.get("apiToken");
	}
}

/*
 * Answers whether a feature is on from the settings that AccountSession.refresh writes, reading
 * fresh settings on every call.
 */
package com.brarinix.fenrinia.api.client;

import android.content.Context;

import com.brarinix.fenrinia.api.config.Settings;
import com.brarinix.fenrinia.api.config.SettingsFactory;

/**
 * Features the server turns on for the account (account "features" of the devices list, kept as
 * settings "feature.NAME" = yes/no). A feature never reported is off.
 */
public final class FeatureFlags {

	private FeatureFlags() {
	}

	public static boolean isEnabled(String name, Context context) {
		Settings settings = SettingsFactory.create(context);
		// A null context gives null settings, which reads as off.
		return settings != null && "yes".equalsIgnoreCase(settings.get("feature." + name));
	}
}

/*
 * A thin reader and writer over SettingsTable. Reads fall back to the shared defaults map, and all
 * the extra get and set names lead into get and set.
 */
package com.brarinix.fenrinia.api.config;

import java.util.Map;

import com.brarinix.fenrinia.api.data.Setting;
import com.brarinix.fenrinia.api.data.SettingsTable;

/**
 * The app's key/value settings (URLs, account state, user options), kept in the settings table.
 * A key never written reads as its default from SettingsFactory, or null.
 */
public class Settings {

	private final SettingsTable table;
	private final Map<String, String> defaults;

	Settings(SettingsTable table, Map<String, String> defaults) {
		this.table = table;
		this.defaults = defaults;
	}

	public String get(String key) {
		Setting setting = table.getSetting(key);
		// A row with an id of 0 or less counts as absent, so the default is used.
		if (setting != null && setting.getId() > 0) {
			return setting.getValue();
		}
		return defaults.get(key);
	}

	public String getValue(String key) {
		return get(key);
	}

	public String getString(String key) {
		return get(key);
	}

	public String getSetting(String key) {
		return get(key);
	}

	public void set(String key, String value) {
		// Writes go straight to the table; the defaults map is never changed.
		table.putSetting(key, value);
	}

	public void setValue(String key, String value) {
		set(key, value);
	}

	public void put(String key, String value) {
		set(key, value);
	}
}

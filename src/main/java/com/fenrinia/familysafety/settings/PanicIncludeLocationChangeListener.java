/*
 * Change handler for the include-location checkbox, writing into the static settingsStore that
 * SettingsPanicScreen shares with the other panic listeners.
 */
package com.fenrinia.familysafety.settings;

import android.preference.Preference;

/**
 * Stores whether the panic SMS carries the location, as "true" or "false".
 */
final class PanicIncludeLocationChangeListener implements Preference.OnPreferenceChangeListener
{
	final SettingsPanicScreen screen;

	PanicIncludeLocationChangeListener(SettingsPanicScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue)
	{
		// newValue is the checkbox's new Boolean state.
		SettingsPanicScreen.settingsStore.set("panicIncludeLocation", String.valueOf(newValue));

		// Returning true lets the checkbox keep its new state.
		return true;
	}
}

/*
 * Change handler for the panic message preference, writing the new text to SettingsPanicScreen's
 * shared settingsStore before refreshing the summary.
 */
package com.fenrinia.familysafety.settings;

import android.preference.Preference;

/**
 * Stores the panic SMS text and shows it as the summary.
 */
final class PanicMessageChangeListener implements Preference.OnPreferenceChangeListener
{
	final SettingsPanicScreen screen;

	PanicMessageChangeListener(SettingsPanicScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue)
	{
		SettingsPanicScreen.settingsStore.set("uiPanicMessage", newValue.toString());
		SettingsPanicScreen.updateSummary(preference);

		// Returning true lets the preference keep the new value.
		return true;
	}
}

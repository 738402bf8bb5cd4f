/*
 * Change handler for the panic cancel timeout. It rejects any input that is not a whole number;
 * otherwise it writes the value to SettingsPanicScreen's shared store and refreshes the summary of
 * the screen's timeoutPreference.
 */
package com.fenrinia.familysafety.settings;

import android.preference.Preference;

/**
 * Stores the panic cancel timeout (seconds) and refreshes its summary.
 */
final class PanicTimeoutChangeListener implements Preference.OnPreferenceChangeListener
{
	final SettingsPanicScreen screen;

	PanicTimeoutChangeListener(SettingsPanicScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue)
	{
		// The panic dialog counts down from this value with parseInt, so only a whole number of
		// seconds is accepted; anything else leaves the stored timeout as it was.
		try
		{
			Integer.parseInt(newValue.toString());
		}
		catch(NumberFormatException e)
		{
			// False also tells the preference to keep its old value, so for example "1.5" or "ten"
			// changes nothing.
			return false;
		}

		SettingsPanicScreen.settingsStore.set("uiPanicCancelTimeout", newValue.toString());
		SettingsPanicScreen.updateSummary(screen.timeoutPreference);

		return true;
	}
}

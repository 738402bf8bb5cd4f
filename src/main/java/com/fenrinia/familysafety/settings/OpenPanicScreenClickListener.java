/*
 * Preference click handler that starts SettingsPanicScreen from the owner's screen and returns
 * true so the click counts as handled.
 */
package com.fenrinia.familysafety.settings;

import android.content.Intent;
import android.preference.Preference;

/**
 * Opens the panic settings screen.
 */
final class OpenPanicScreenClickListener implements Preference.OnPreferenceClickListener
{
	final PreferencesInitializer owner;

	OpenPanicScreenClickListener(PreferencesInitializer owner)
	{
		this.owner = owner;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference)
	{
		owner.screen.startActivity(new Intent(owner.screen, SettingsPanicScreen.class));

		return true;
	}
}

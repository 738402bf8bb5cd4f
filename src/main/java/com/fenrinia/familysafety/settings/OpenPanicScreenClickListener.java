package com.fenrinia.familysafety.settings;

import android.content.Intent;
import android.preference.Preference;

/**
 * Opens the panic settings screen.
 */
final class OpenPanicScreenClickListener implements Preference.OnPreferenceClickListener
{
	final PreferencesInitializer owner;

	OpenPanicScreenClickListener(PreferencesInitializer cnt)
	{
		owner = cnt;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference)
	{
		owner.screen.startActivity(new Intent(owner.screen, SettingsPanicScreen.class));

		return true;
	}
}

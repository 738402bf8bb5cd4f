/*
 * Mirrors its checkbox into the "selfSmsZmNotification" setting as "yes" or "no" on each click;
 * PreferencesInitializer sets the starting state.
 */
package com.fenrinia.familysafety.settings;

import android.preference.Preference;

final class SmsNotificationClickListener implements Preference.OnPreferenceClickListener
{
	final SettingsScreen screen;

	SmsNotificationClickListener(SettingsScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference)
	{
		try
		{
			// The checkbox has already toggled when this runs, so isChecked gives the new state.
			if(screen.smsNotificationPreference.isChecked())
			{
				screen.settingsStore.set("selfSmsZmNotification", "yes");
			}
			else
			{
				screen.settingsStore.set("selfSmsZmNotification", "no");
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return true;
	}
}

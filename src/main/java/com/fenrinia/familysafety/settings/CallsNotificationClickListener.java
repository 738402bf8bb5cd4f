/*
 * Mirrors its checkbox into the "selfCallsZmNotification" setting as "yes" or "no" on each click;
 * PreferencesInitializer sets the starting state.
 */
package com.fenrinia.familysafety.settings;

import android.preference.Preference;

final class CallsNotificationClickListener implements Preference.OnPreferenceClickListener
{
	final SettingsScreen screen;

	CallsNotificationClickListener(SettingsScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference)
	{
		try
		{
			// The checkbox has already toggled when this runs, so isChecked gives the new state.
			if(screen.callsNotificationPreference.isChecked())
			{
				screen.settingsStore.set("selfCallsZmNotification", "yes");
			}
			else
			{
				screen.settingsStore.set("selfCallsZmNotification", "no");
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return true;
	}
}

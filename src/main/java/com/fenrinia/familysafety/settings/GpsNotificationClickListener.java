/*
 * Mirrors its checkbox into the "gpsChangesNotification" setting as "yes" or "no" on each click;
 * PreferencesInitializer sets the starting state.
 */
package com.fenrinia.familysafety.settings;

import android.preference.Preference;

final class GpsNotificationClickListener implements Preference.OnPreferenceClickListener 
{
	final SettingsScreen screen;

	GpsNotificationClickListener(SettingsScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference)
	{
		try
		{
			// The checkbox has already toggled when this runs, so isChecked gives the new state.
			if(screen.gpsChangesPreference.isChecked())
			{
				screen.settingsStore.set("gpsChangesNotification", "yes");
			}
			else
			{
				screen.settingsStore.set("gpsChangesNotification", "no");
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return true;
	}
}

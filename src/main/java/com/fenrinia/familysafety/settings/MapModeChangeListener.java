/*
 * Saves the chosen map mode under "uiMainMapMode", then refreshes the changed preference's summary
 * through the shared key chain. For "mapType" the summary becomes the satellite label when the
 * stored mode is exactly "satellite" and the map label for any other value; the default stored
 * mode is "map". Returning true lets the preference keep its own value as well.
 */
package com.fenrinia.familysafety.settings;

import android.preference.EditTextPreference;
import android.preference.Preference;

import com.fenrinia.gpstracker.R;

final class MapModeChangeListener implements Preference.OnPreferenceChangeListener 
{
	final SettingsScreen screen;

	MapModeChangeListener(SettingsScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue)
	{
		// Stored first so the mapType branch compares the new value; for example, choosing
		// "satellite" stores it and the summary shows R.string.satellite.
		screen.settingsStore.set("uiMainMapMode", newValue.toString());

		if(preference.getKey().equals("UID"))
		{
			if(screen.settingsStore.get("deviceUID") != null)
				preference.setSummary((screen.settingsStore.get("deviceUID")).toString());
		}
		else if(preference.getKey().equals("phoneLineNumber"))
		{
			// Phone line summary and edit text come from the shared device object.
			preference.setSummary(screen.deviceInfo.get("phoneLineNumber"));
			if(preference instanceof EditTextPreference)
				((EditTextPreference)preference).setText(screen.deviceInfo.get("phoneLineNumber"));
		}
		else if(preference.getKey().equals("deviceName"))
		{
			preference.setSummary(screen.deviceInfo.getName());

			if(preference instanceof EditTextPreference)
				((EditTextPreference)preference).setText(screen.deviceInfo.getName());
		}
		else if(preference.getKey().equals("syncInterval"))
		{
			// Integer.parseInt throws on a missing or non-numeric stored interval, and nothing
			// here catches it.
			int readInterval = Integer.parseInt(screen.settingsStore.get("syncInterval"));

			preference.setSummary(SettingsScreen.formatDuration(readInterval));
		}
		else if(preference.getKey().equals("readingInterval"))
		{
			int readInterval = Integer.parseInt(screen.settingsStore.get("locationAcquireInterval"));
			preference.setSummary(SettingsScreen.formatDuration(readInterval));
		}
		else if(preference.getKey().equals("mapType"))
		{
			// Update the MapMode summary
			if(screen.settingsStore.get("uiMainMapMode").equals("satellite"))
			{
				preference.setSummary(screen.getString(R.string.satellite));
			}
			else
			{
				preference.setSummary(screen.getString(R.string.map));
			}
		}
		else if(preference.getKey().equals("panicMessage"))
		{
			preference.setSummary(screen.settingsStore.get("uiPanicMessage"));
		}
		else if(preference.getKey().equals("panicTimeout"))
		{
			preference.setSummary(screen.settingsStore.get("uiPanicCancelTimeout"));
		}
		else if(preference.getKey().equals("version"))
		{
			try
			{
				// A failing package lookup leaves the summary unchanged.
				preference.setSummary("" + screen.getPackageManager().getPackageInfo(screen.getPackageName(), 0).versionName);
			}
			catch(Exception e)
			{
				String c = screen.getClass().getName();
				String m = "Could not get package version number: " + e.getMessage();
			}
		}

		return true;
	}
}

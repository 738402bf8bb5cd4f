/*
 * Handles edits of the phone-line preference, which PreferencesInitializer attaches only on
 * devices with telephony. The new text is set on the screen's shared device object, then the key
 * chain refreshes the preference from that object. The summary therefore shows what the object
 * returns for "phoneLineNumber", not the raw input. Returning true lets the preference store the
 * value too.
 */
package com.fenrinia.familysafety.settings;

import android.preference.EditTextPreference;
import android.preference.Preference;

import com.fenrinia.gpstracker.R;

final class PhoneLineChangeListener implements Preference.OnPreferenceChangeListener
{
	final SettingsScreen screen;
	
	PhoneLineChangeListener(SettingsScreen screen)
	{
		this.screen = screen;
	}
	
	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue)
	{
		// Set before the refresh so the phoneLineNumber branch reads the updated object; it is
		// uploaded later, by SettingsScreen.onStop.
		screen.deviceInfo.setPhoneLine(newValue.toString());

		if(preference.getKey().equals("UID"))
			{
			if(screen.settingsStore.get("deviceUID") != null)
				preference.setSummary((screen.settingsStore.get("deviceUID")).toString());
			}
			else if(preference.getKey().equals("phoneLineNumber"))
			{
			// The edit box is reset to the object's value, which keeps the next edit dialog in
			// step with the summary.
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
				String m = "Could not get package version number: "+ e.getMessage();
			}
			}

			return true;
	}
}

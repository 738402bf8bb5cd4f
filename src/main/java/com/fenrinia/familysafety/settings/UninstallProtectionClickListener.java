/*
 * Toggles uninstall protection from its checkbox. When the app is not a device admin, the click
 * opens the system's add-admin prompt with an explanation text, and the result returns to
 * SettingsScreen.onActivityResult. When it is, the click stores "no", clears the flag on the
 * shared device object and drops admin rights at once. A key-based summary refresh follows; any
 * exception in either path is printed, and the click still counts as handled.
 */
package com.fenrinia.familysafety.settings;

import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.preference.EditTextPreference;
import android.preference.Preference;

import com.fenrinia.gpstracker.R;

final class UninstallProtectionClickListener implements Preference.OnPreferenceClickListener
{
	final SettingsScreen screen;

	UninstallProtectionClickListener(SettingsScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference)
	{
		try
		{
			// When admin is not active, the system prompt opens; the flag and deviceInfo are set to
			// on in SettingsScreen.onActivityResult, only if the user accepts there.
			if(!screen.devicePolicyManager.isAdminActive(screen.adminComponent))
			{
				// devicePolicyManager and adminComponent come from PreferencesInitializer, which
				// sets them before attaching this listener.
				Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);

				intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, screen.adminComponent);
				intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, screen.getResources().getString(R.string.ds_uninstall_protection_long_desc));
				// The checkbox has already toggled on; SettingsScreen.onActivityResult resets it
				// to the live admin state, so declining the prompt leaves it unchecked.
				screen.startActivityForResult(intent, SettingsScreen.REQUEST_DEVICE_ADMIN);
			}
			else
			{
				// The stored flag and the device object are updated before admin rights are
				// removed, so if removal throws, the catch below runs with both already set to
				// off.
				screen.settingsStore.set("uiUninstallProtectionEnabled", "no");
				screen.deviceInfo.setUninstallProtection(false);
				screen.devicePolicyManager.removeActiveAdmin(screen.adminComponent);
			}

			// The same key-to-summary refresh the change listeners use.
			if(preference.getKey().equals("UID"))
			{
				if(screen.settingsStore.get("deviceUID") != null)
					preference.setSummary((screen.settingsStore.get("deviceUID")).toString());
			}
			else if(preference.getKey().equals("phoneLineNumber"))
			{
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
				// Integer.parseInt failures here are caught by the outer catch.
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
					// A failed version lookup is caught by the inner catch and leaves the summary
					// unchanged.
					preference.setSummary("" + screen.getPackageManager().getPackageInfo(screen.getPackageName(), 0).versionName);
				}
				catch(Exception e)
				{
					String c = screen.getClass().getName();
					String m = "Could not get package version number: " + e.getMessage();
				}
			}

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return true;
	}
}

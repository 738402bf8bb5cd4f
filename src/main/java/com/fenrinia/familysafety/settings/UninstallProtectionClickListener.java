package com.fenrinia.familysafety.settings;

import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.preference.EditTextPreference;
import android.preference.Preference;

import com.fenrinia.gpstracker.R;

/**
 * Toggles device-admin uninstall protection based on the live admin state, not on the checkbox
 * value.
 */
final class UninstallProtectionClickListener implements Preference.OnPreferenceClickListener
{
	final SettingsScreen screen;

	UninstallProtectionClickListener(SettingsScreen cnt)
	{
		screen = cnt;
	}

	@Override
	public final boolean onPreferenceClick(Preference oldMessage)
	{
		try
		{
			// When admin is not active, the system prompt opens; the flag and deviceInfo are set to
			// on in SettingsScreen.onActivityResult, only if the user accepts there.
			if(!screen.devicePolicyManager.isAdminActive(screen.adminComponent))
			{
				Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);

				intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, screen.adminComponent);
				intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, screen.getResources().getString(R.string.ds_uninstall_protection_long_desc));
				// This opens the system confirmation screen with the explanation text; admin
				// becomes active only if the user accepts.
				screen.startActivityForResult(intent, SettingsScreen.REQUEST_DEVICE_ADMIN);
			}
			else
			{
				screen.settingsStore.set("uiUninstallProtectionEnabled", "no");
				screen.deviceInfo.setUninstallProtection(false);
				// Removal takes effect immediately, with no prompt.
				screen.devicePolicyManager.removeActiveAdmin(screen.adminComponent);
			}

			// For the "useUninstallProtection" key none of these branches match, so its summary is
			// left unchanged.
			if(oldMessage.getKey().equals("UID"))
			{
				if(screen.settingsStore.get("deviceUID") != null)
					oldMessage.setSummary((screen.settingsStore.get("deviceUID")).toString());
			}
			else if(oldMessage.getKey().equals("phoneLineNumber"))
			{
				oldMessage.setSummary(screen.deviceInfo.get("phoneLineNumber"));
				if(oldMessage instanceof EditTextPreference)
					((EditTextPreference)oldMessage).setText(screen.deviceInfo.get("phoneLineNumber"));
			}
			else if(oldMessage.getKey().equals("deviceName"))
			{
				oldMessage.setSummary(screen.deviceInfo.getName());

				if(oldMessage instanceof EditTextPreference)
					((EditTextPreference)oldMessage).setText(screen.deviceInfo.getName());
			}
			else if(oldMessage.getKey().equals("syncInterval"))
			{
				int readInterval = Integer.parseInt(screen.settingsStore.get("syncInterval"));

				oldMessage.setSummary(SettingsScreen.formatDuration(readInterval));
			}
			else if(oldMessage.getKey().equals("readingInterval"))
			{
				int readInterval = Integer.parseInt(screen.settingsStore.get("locationAcquireInterval"));
				oldMessage.setSummary(SettingsScreen.formatDuration(readInterval));
			}
			else if(oldMessage.getKey().equals("mapType"))
			{
				// Update the MapMode summary
				if(screen.settingsStore.get("uiMainMapMode").equals("satellite"))
				{
					oldMessage.setSummary(screen.getString(R.string.satellite));
				}
				else
				{
					oldMessage.setSummary(screen.getString(R.string.map));
				}
			}
			else if(oldMessage.getKey().equals("panicMessage"))
			{
				oldMessage.setSummary(screen.settingsStore.get("uiPanicMessage"));
			}
			else if(oldMessage.getKey().equals("panicTimeout"))
			{
				oldMessage.setSummary(screen.settingsStore.get("uiPanicCancelTimeout"));
			}
			else if(oldMessage.getKey().equals("version"))
			{
				try
				{
					oldMessage.setSummary("" + screen.getPackageManager().getPackageInfo(screen.getPackageName(), 0).versionName);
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
			// Any failure, such as a null devicePolicyManager before the initializer has run, is
			// printed, and the click is still reported as handled.
			e.printStackTrace();
		}

		return true;
	}
}

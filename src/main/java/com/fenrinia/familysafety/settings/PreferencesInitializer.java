/*
 * Fills in the settings screen once its preferences exist; SettingsScreen.onResume posts it once,
 * so it runs on the UI thread after onCreate has loaded the layout, store and device object. It
 * fetches the device policy service, stores missing defaults, attaches the screen's listener
 * fields and turns each stored notification flag into a checkbox state, writing the flag back. It
 * also fills summaries through the key chain the change listeners share. It ends by syncing the
 * uninstall checkbox with live admin status and, for accounts that are neither admin nor parent,
 * removing whole groups.
 */
package com.fenrinia.familysafety.settings;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;

import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.familysafety.general.ZmDeviceAdminReceiver;
import com.fenrinia.gpstracker.R;

final class PreferencesInitializer implements Runnable 
{
	final SettingsScreen screen;

	PreferencesInitializer(SettingsScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public final void run() 
	{
		// Set first: the uninstall click listener and SettingsScreen.onActivityResult use both
		// fields, and refreshUninstallState at the end does nothing while devicePolicyManager is
		// null.
		screen.devicePolicyManager = (DevicePolicyManager)screen.getSystemService(Context.DEVICE_POLICY_SERVICE);
		// The component names the app's device-admin receiver; isAdminActive and the admin prompt
		// both take it.
		screen.adminComponent = new ComponentName(SettingsScreen.appContext, ZmDeviceAdminReceiver.class);

		// Map mode and panic message default when no value exists
		{
			// Defaults must be written before the summaries below, because the mapType branch
			// calls equals on the stored map mode and would throw on null.
			String mode = screen.settingsStore.get("uiMainMapMode");
			String mes = screen.settingsStore.get("uiPanicMessage");

			// Only a missing value is replaced; any stored mode, even an unknown one, is kept and
			// later shown with the map label.
			if(mode == null)
				screen.settingsStore.set("uiMainMapMode", SettingsScreen.defaultMapMode);

			// The default panic message is stored here too, so the panic summary has a value even
			// before the panic screen is opened.
			if(mes == null)
				screen.settingsStore.set("uiPanicMessage", SettingsScreen.appContext.getString(R.string.default_panic_message));
		}

		Preference mapTypePreference;
		Preference UIDPreference;
		Preference versionPreference;
		Preference phoneLinePreference;
		// Kept as locals so the summary blocks further down can reuse the looked-up preferences.
		EditTextPreference deviceNamePreference;

		// set the tap listener on the map type
		mapTypePreference = screen.findPreference("mapType");
		// findPreference returns null for a key absent from the loaded layout, so each lookup here
		// expects the key to exist in R.layout.settings.
		mapTypePreference.setOnPreferenceChangeListener(screen.mapModeListener);

		// Device ID
		UIDPreference = screen.findPreference("UID");

		// Version name
		versionPreference = screen.findPreference("version");

		// Phone line number
		phoneLinePreference = (EditTextPreference)screen.findPreference("phoneLineNumber");

		// Device name
		deviceNamePreference = (EditTextPreference)screen.findPreference("deviceName");
		// When the preference is present, edits go to DeviceNameChangeListener through the
		// screen's field, and that listener updates deviceInfo.
		if(deviceNamePreference != null)
			deviceNamePreference.setOnPreferenceChangeListener(screen.deviceNameListener);

		// Uninstall protection (device admin)
		screen.uninstallProtectionPreference = (CheckBoxPreference)screen.findPreference("useUninstallProtection");

		// A click either opens the system admin prompt or removes admin rights; see
		// UninstallProtectionClickListener.
		if(screen.uninstallProtectionPreference != null)
			screen.uninstallProtectionPreference.setOnPreferenceClickListener(screen.uninstallClickListener);

		// SMS notification
		screen.smsNotificationPreference = (CheckBoxPreference)screen.findPreference("selfSmsZmNotification");
		if(screen.smsNotificationPreference != null)
			screen.smsNotificationPreference.setOnPreferenceClickListener(screen.smsClickListener);

		// Normalizes the stored value: "yes" gives a checked box, and anything else, including a
		// missing value, gives an unchecked box and stores "no". For example, null becomes
		// unchecked plus "no", so afterwards the store holds only "yes" or "no".
		String smsNotificationEnabled = screen.settingsStore.get("selfSmsZmNotification");
		if(smsNotificationEnabled != null && smsNotificationEnabled.equals("yes"))
		{
			screen.smsNotificationPreference.setChecked(true);
			screen.settingsStore.set("selfSmsZmNotification", "yes");
		}
		else
		{
			screen.smsNotificationPreference.setChecked(false);
			screen.settingsStore.set("selfSmsZmNotification", "no");
		}

		// Call notification
		screen.callsNotificationPreference = (CheckBoxPreference)screen.findPreference("selfCallsZmNotification");
		// As with SMS, the calls listener is attached only when the preference exists.
		if(screen.callsNotificationPreference != null)
			screen.callsNotificationPreference.setOnPreferenceClickListener(screen.callsClickListener);

		// Same normalization as SMS: a missing value or anything other than "yes" becomes
		// unchecked and "no".
		String selfCallsZmNotification = screen.settingsStore.get("selfCallsZmNotification");
		if(selfCallsZmNotification != null && selfCallsZmNotification.equals("yes"))
		{
			screen.callsNotificationPreference.setChecked(true);
			screen.settingsStore.set("selfCallsZmNotification", "yes");
		}
		else
		{
			screen.callsNotificationPreference.setChecked(false);
			screen.settingsStore.set("selfCallsZmNotification", "no");
		}

		// GPS changes notification, enabled by default
		screen.gpsChangesPreference = (CheckBoxPreference)screen.findPreference("gpsChangesNotification");
		if(screen.gpsChangesPreference != null)
			screen.gpsChangesPreference.setOnPreferenceClickListener(screen.gpsClickListener);

		// Unlike SMS and calls, a missing value turns GPS change notices on: null gives a checked
		// box and stores "yes", "yes" stays checked, and any other value, such as "no", gives
		// unchecked and "no".
		String gpsChangesNotification = screen.settingsStore.get("gpsChangesNotification");
		if(gpsChangesNotification == null)
		{
			screen.gpsChangesPreference.setChecked(true);
			// Writing "yes" back means later reads no longer fall into the missing-value default.
			screen.settingsStore.set("gpsChangesNotification", "yes");
		}
		else if(gpsChangesNotification != null && gpsChangesNotification.equals("yes"))
		{
			screen.gpsChangesPreference.setChecked(true);
			screen.settingsStore.set("gpsChangesNotification", "yes");
		}
		else
		{
			screen.gpsChangesPreference.setChecked(false);
			screen.settingsStore.set("gpsChangesNotification", "no");
		}

		// Open the panic settings screen
		screen.findPreference("panicSettings").setOnPreferenceClickListener(new OpenPanicScreenClickListener(this));

		// Open the licenses screen
		screen.findPreference("openSourcesLicenses").setOnPreferenceClickListener(new OpenLicensesClickListener(this));

		// With telephony, the phone-line preference gets its change listener, and its summary and
		// text come from deviceInfo; without it, the preference is removed from the "mainSettings"
		// group, so the user never sees or edits it.
		if(GeneralHelper.hasTelephony(SettingsScreen.appContext))
		{
			// Set the on change listener for phone line
			if(phoneLinePreference != null)
				phoneLinePreference.setOnPreferenceChangeListener(screen.phoneLineListener);

			// This is the key chain the change listeners use; this preference was found by
			// "phoneLineNumber", so that branch fills its summary and edit text from deviceInfo.
			if(phoneLinePreference.getKey().equals("UID"))
			{
				if(screen.settingsStore.get("deviceUID") != null)
					phoneLinePreference.setSummary((screen.settingsStore.get("deviceUID")).toString());
			}
			else if(phoneLinePreference.getKey().equals("phoneLineNumber"))
			{
				// deviceInfo.get("phoneLineNumber") feeds both the summary and the edit box, so
				// the dialog opens prefilled.
				phoneLinePreference.setSummary(screen.deviceInfo.get("phoneLineNumber"));
				if(phoneLinePreference instanceof EditTextPreference)
					((EditTextPreference)phoneLinePreference).setText(screen.deviceInfo.get("phoneLineNumber"));
			}
			else if(phoneLinePreference.getKey().equals("deviceName"))
			{
				phoneLinePreference.setSummary(screen.deviceInfo.getName());

				if(phoneLinePreference instanceof EditTextPreference)
					((EditTextPreference)phoneLinePreference).setText(screen.deviceInfo.getName());
			}
			else if(phoneLinePreference.getKey().equals("syncInterval"))
			{
				// Interval summaries parse the stored seconds with Integer.parseInt, which throws
				// on null or non-numeric text; formatDuration then renders the value, for example
				// "3900" as one hour and five minutes.
				int syncInterval = Integer.parseInt(screen.settingsStore.get("syncInterval"));
				phoneLinePreference.setSummary(SettingsScreen.formatDuration(syncInterval));
			}
			else if(phoneLinePreference.getKey().equals("readingInterval"))
			{
				int readInterval = Integer.parseInt(screen.settingsStore.get("locationAcquireInterval"));
				phoneLinePreference.setSummary(SettingsScreen.formatDuration(readInterval));
			}
			else if(phoneLinePreference.getKey().equals("mapType"))
			{
				// Update the MapMode summary
				if(screen.settingsStore.get("uiMainMapMode").equals("satellite"))
				{
					phoneLinePreference.setSummary(screen.getString(R.string.satellite));
				}
				else
				{
					phoneLinePreference.setSummary(screen.getString(R.string.map));
				}
			}
			else if(phoneLinePreference.getKey().equals("panicMessage"))
			{
				phoneLinePreference.setSummary(screen.settingsStore.get("uiPanicMessage"));
			}
			else if(phoneLinePreference.getKey().equals("panicTimeout"))
			{
				phoneLinePreference.setSummary(screen.settingsStore.get("uiPanicCancelTimeout"));
			}
			else if(phoneLinePreference.getKey().equals("version"))
			{
				try
				{
					// On a failed package lookup the summary keeps its layout value.
					phoneLinePreference.setSummary("" + screen.getPackageManager().getPackageInfo(screen.getPackageName(), 0).versionName);
				}
				catch(Exception e)
				{
					String c = screen.getClass().getName();
					String m = "Could not get package version number: " + e.getMessage();
				}
			}
		}
		else
		{
			/* Without telephony, remove the phone number */

			PreferenceGroup mainCategory = (PreferenceGroup) screen.findPreference("mainSettings");

			// Removal uses the same object found above; without telephony no listener is ever
			// attached to it.
			mainCategory.removePreference(phoneLinePreference);
		}

		// Update summary for UID, device name, map type and version
		if(UIDPreference.getKey().equals("UID"))
		{
			// The UID summary shows the stored deviceUID when one exists; otherwise the layout
			// summary stays.
			if(screen.settingsStore.get("deviceUID") != null)
				UIDPreference.setSummary((screen.settingsStore.get("deviceUID")).toString());
		}
		else if(UIDPreference.getKey().equals("phoneLineNumber"))
		{
			UIDPreference.setSummary(screen.deviceInfo.get("phoneLineNumber"));
			if(UIDPreference instanceof EditTextPreference)
				((EditTextPreference)UIDPreference).setText(screen.deviceInfo.get("phoneLineNumber"));
		}
		else if(UIDPreference.getKey().equals("deviceName"))
		{
			UIDPreference.setSummary(screen.deviceInfo.getName());

			if(UIDPreference instanceof EditTextPreference)
				((EditTextPreference)UIDPreference).setText(screen.deviceInfo.getName());
		}
		else if(UIDPreference.getKey().equals("syncInterval"))
		{
			int readInterval = Integer.parseInt(screen.settingsStore.get("syncInterval"));

			UIDPreference.setSummary(SettingsScreen.formatDuration(readInterval));
		}
		else if(UIDPreference.getKey().equals("readingInterval"))
		{
			int readInterval = Integer.parseInt(screen.settingsStore.get("locationAcquireInterval"));
			UIDPreference.setSummary(SettingsScreen.formatDuration(readInterval));
		}
		else if(UIDPreference.getKey().equals("mapType"))
		{
			// Update the MapMode summary
			if(screen.settingsStore.get("uiMainMapMode").equals("satellite"))
			{
				UIDPreference.setSummary(screen.getString(R.string.satellite));
			}
			else
			{
				UIDPreference.setSummary(screen.getString(R.string.map));
			}
		}
		else if(UIDPreference.getKey().equals("panicMessage"))
		{
			UIDPreference.setSummary(screen.settingsStore.get("uiPanicMessage"));
		}
		else if(UIDPreference.getKey().equals("panicTimeout"))
		{
			UIDPreference.setSummary(screen.settingsStore.get("uiPanicCancelTimeout"));
		}
		else if(UIDPreference.getKey().equals("version"))
		{
			try
			{
				UIDPreference.setSummary("" + screen.getPackageManager().getPackageInfo(screen.getPackageName(), 0).versionName);
			}
			catch(Exception e)
			{
				String c = screen.getClass().getName();
				String m = "Could not get package version number: " + e.getMessage();
			}
		}

		// Found by "deviceName", this preference takes the deviceName branch below.
		if(deviceNamePreference.getKey().equals("UID"))
		{
			if(screen.settingsStore.get("deviceUID") != null)
				deviceNamePreference.setSummary((screen.settingsStore.get("deviceUID")).toString());
		}
		else if(deviceNamePreference.getKey().equals("phoneLineNumber"))
		{
			deviceNamePreference.setSummary(screen.deviceInfo.get("phoneLineNumber"));
			if(deviceNamePreference instanceof EditTextPreference)
				((EditTextPreference)deviceNamePreference).setText(screen.deviceInfo.get("phoneLineNumber"));
		}
		else if(deviceNamePreference.getKey().equals("deviceName"))
		{
			// Summary and edit text both come from deviceInfo.getName, so the field shows the
			// current name when it is first opened.
			deviceNamePreference.setSummary(screen.deviceInfo.getName());

			if(deviceNamePreference instanceof EditTextPreference)
				((EditTextPreference)deviceNamePreference).setText(screen.deviceInfo.getName());
		}
		else if(deviceNamePreference.getKey().equals("syncInterval"))
		{
			int readInterval = Integer.parseInt(screen.settingsStore.get("syncInterval"));

			deviceNamePreference.setSummary(SettingsScreen.formatDuration(readInterval));
		}
		else if(deviceNamePreference.getKey().equals("readingInterval"))
		{
			int readInterval = Integer.parseInt(screen.settingsStore.get("locationAcquireInterval"));
			deviceNamePreference.setSummary(SettingsScreen.formatDuration(readInterval));
		}
		else if(deviceNamePreference.getKey().equals("mapType"))
		{
			// Update the MapMode summary
			if(screen.settingsStore.get("uiMainMapMode").equals("satellite"))
			{
				deviceNamePreference.setSummary(screen.getString(R.string.satellite));
			}
			else
			{
				deviceNamePreference.setSummary(screen.getString(R.string.map));
			}
		}
		else if(deviceNamePreference.getKey().equals("panicMessage"))
		{
			deviceNamePreference.setSummary(screen.settingsStore.get("uiPanicMessage"));
		}
		else if(deviceNamePreference.getKey().equals("panicTimeout"))
		{
			deviceNamePreference.setSummary(screen.settingsStore.get("uiPanicCancelTimeout"));
		}
		else if(deviceNamePreference.getKey().equals("version"))
		{
			try
			{
				deviceNamePreference.setSummary("" + screen.getPackageManager().getPackageInfo(screen.getPackageName(), 0).versionName);
			}
			catch(Exception e)
			{
				String c = screen.getClass().getName();
				String m = "Could not get package version number: " + e.getMessage();
			}
		}

		// mapTypePreference takes the mapType branch; its summary relies on the default stored at
		// the top of this method.
		if(mapTypePreference.getKey().equals("UID"))
		{
			if(screen.settingsStore.get("deviceUID") != null)
				mapTypePreference.setSummary((screen.settingsStore.get("deviceUID")).toString());
		}
		else if(mapTypePreference.getKey().equals("phoneLineNumber"))
		{
			mapTypePreference.setSummary(screen.deviceInfo.get("phoneLineNumber"));
			if(mapTypePreference instanceof EditTextPreference)
				((EditTextPreference)mapTypePreference).setText(screen.deviceInfo.get("phoneLineNumber"));
		}
		else if(mapTypePreference.getKey().equals("deviceName"))
		{
			mapTypePreference.setSummary(screen.deviceInfo.getName());

			if(mapTypePreference instanceof EditTextPreference)
				((EditTextPreference)mapTypePreference).setText(screen.deviceInfo.getName());
		}
		else if(mapTypePreference.getKey().equals("syncInterval"))
		{
			int readInterval = Integer.parseInt(screen.settingsStore.get("syncInterval"));

			mapTypePreference.setSummary(SettingsScreen.formatDuration(readInterval));
		}
		else if(mapTypePreference.getKey().equals("readingInterval"))
		{
			int readInterval = Integer.parseInt(screen.settingsStore.get("locationAcquireInterval"));
			mapTypePreference.setSummary(SettingsScreen.formatDuration(readInterval));
		}
		else if(mapTypePreference.getKey().equals("mapType"))
		{
			// Update the MapMode summary
			if(screen.settingsStore.get("uiMainMapMode").equals("satellite"))
			{
				// Example: a stored "satellite" shows R.string.satellite; the default "map", or
				// any other value, shows R.string.map.
				mapTypePreference.setSummary(screen.getString(R.string.satellite));
			}
			else
			{
				mapTypePreference.setSummary(screen.getString(R.string.map));
			}
		}
		else if(mapTypePreference.getKey().equals("panicMessage"))
		{
			mapTypePreference.setSummary(screen.settingsStore.get("uiPanicMessage"));
		}
		else if(mapTypePreference.getKey().equals("panicTimeout"))
		{
			mapTypePreference.setSummary(screen.settingsStore.get("uiPanicCancelTimeout"));
		}
		else if(mapTypePreference.getKey().equals("version"))
		{
			try
			{
				mapTypePreference.setSummary("" + screen.getPackageManager().getPackageInfo(screen.getPackageName(), 0).versionName);
			}
			catch(Exception e)
			{
				String c = screen.getClass().getName();
				String m = "Could not get package version number: " + e.getMessage();
			}
		}

		// versionPreference takes the version branch, which reads versionName from the package
		// manager.
		if(versionPreference.getKey().equals("UID"))
		{
			if(screen.settingsStore.get("deviceUID") != null)
				versionPreference.setSummary((screen.settingsStore.get("deviceUID")).toString());
		}
		else if(versionPreference.getKey().equals("phoneLineNumber"))
		{
			versionPreference.setSummary(screen.deviceInfo.get("phoneLineNumber"));
			if(versionPreference instanceof EditTextPreference)
				((EditTextPreference)versionPreference).setText(screen.deviceInfo.get("phoneLineNumber"));
		}
		else if(versionPreference.getKey().equals("deviceName"))
		{
			versionPreference.setSummary(screen.deviceInfo.getName());

			if(versionPreference instanceof EditTextPreference)
				((EditTextPreference)versionPreference).setText(screen.deviceInfo.getName());
		}
		else if(versionPreference.getKey().equals("syncInterval"))
		{
			int readInterval = Integer.parseInt(screen.settingsStore.get("syncInterval"));

			versionPreference.setSummary(SettingsScreen.formatDuration(readInterval));
		}
		else if(versionPreference.getKey().equals("readingInterval"))
		{
			int readInterval = Integer.parseInt(screen.settingsStore.get("locationAcquireInterval"));
			versionPreference.setSummary(SettingsScreen.formatDuration(readInterval));
		}
		else if(versionPreference.getKey().equals("mapType"))
		{
			// Update the MapMode summary
			if(screen.settingsStore.get("uiMainMapMode").equals("satellite"))
			{
				versionPreference.setSummary(screen.getString(R.string.satellite));
			}
			else
			{
				versionPreference.setSummary(screen.getString(R.string.map));
			}
		}
		else if(versionPreference.getKey().equals("panicMessage"))
		{
			versionPreference.setSummary(screen.settingsStore.get("uiPanicMessage"));
		}
		else if(versionPreference.getKey().equals("panicTimeout"))
		{
			versionPreference.setSummary(screen.settingsStore.get("uiPanicCancelTimeout"));
		}
		else if(versionPreference.getKey().equals("version"))
		{
			try
			{
				versionPreference.setSummary("" + screen.getPackageManager().getPackageInfo(screen.getPackageName(), 0).versionName);
			}
			catch(Exception e)
			{
				String c = screen.getClass().getName();
				String m = "Could not get package version number: " + e.getMessage();
			}
		}

		// Runs after devicePolicyManager and the checkbox are set, so the checkbox shows live
		// admin status rather than the state the preference last saved.
		screen.refreshUninstallState();

		// A missing registrar leaves the full screen in place.
		if(screen.accountState == null)
		{
			String c = screen.getClass().getName();
		}
		else if(!screen.accountState.isAdminOrParent())
		{
			// Accounts that are neither admin nor parent lose uninstall protection, the
			// notification group, location options and the about, support and panic categories.
			// The notification values above were still normalized and stored before this removal.
			String c = screen.getClass().getName();

			((PreferenceGroup) screen.findPreference("mainSettings")).removePreference(screen.findPreference("useUninstallProtection"));

			((PreferenceGroup) screen.findPreference("settingsScreen")).removePreference((PreferenceGroup) screen.findPreference("notificationSettings"));
			((PreferenceGroup) screen.findPreference("locationGroup")).removePreference(screen.findPreference("locationOptions"));

			// The three categories are removed from the root "settingsScreen" preference screen
			// itself, not from a sub-group.
			PreferenceScreen pref = (PreferenceScreen) screen.findPreference("settingsScreen");

			PreferenceGroup aboutCat = (PreferenceGroup) screen.findPreference("aboutCategory");
			PreferenceGroup supportCat = (PreferenceGroup) screen.findPreference("supportCategory");
			PreferenceGroup panicCat = (PreferenceGroup) screen.findPreference("panicCategory");

			// Removing a category also drops every preference nested in it from the screen.
			pref.removePreference(aboutCat);
			pref.removePreference(supportCat);
			pref.removePreference(panicCat);
		}
		else
		{
			// Admin or parent accounts keep every preference.
			String c = screen.getClass().getName();
		}
	}
}

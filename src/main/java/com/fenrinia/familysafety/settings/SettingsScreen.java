/*
 * Main settings activity: onCreate loads the settings store, the sync session with its device
 * object, the device registrar and then the layout. The first onResume posts
 * PreferencesInitializer, which wires the listener fields below to their preferences. The listener
 * classes read and write this activity's package-private fields, so those fields are state shared
 * across the package. Each onStop starts a new thread that uploads the device object, and
 * formatDuration renders interval seconds as hour and minute text.
 */
package com.fenrinia.familysafety.settings;

import android.app.ActionBar;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.brarinix.fenrinia.api.config.Settings;
import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.brarinix.fenrinia.api.data.Device;
import com.brarinix.fenrinia.api.account.AccountSession;
import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.fenrinia.familysafety.general.DeviceRegistrar;
import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;
import com.fenrinia.gpstracker.R;

@SuppressWarnings("deprecation")
public class SettingsScreen extends PreferenceActivity
{
	/**
	 * Settings store shared by all listeners; its values are strings such as "yes" and "no".
	 */
	Settings settingsStore;
	/**
	 * Device object from the sync session; name, phone line and uninstall-protection changes land
	 * here and are uploaded on stop.
	 */
	Device deviceInfo;

	/**
	 * Static so that the static unitName can fetch strings.
	 */
	static Context appContext;

	/**
	 * Written to "uiMainMapMode" by PreferencesInitializer when no map mode is stored.
	 */
	static String defaultMapMode = "map";

	/**
	 * The checkbox fields stay null until PreferencesInitializer finds them.
	 */
	CheckBoxPreference uninstallProtectionPreference;
	CheckBoxPreference gpsChangesPreference;
	CheckBoxPreference smsNotificationPreference;
	CheckBoxPreference callsNotificationPreference;

	AccountSession syncService;
	DevicePolicyManager devicePolicyManager;
	ComponentName adminComponent;

	/**
	 * Request code of the system's device-admin prompt, opened by UninstallProtectionClickListener.
	 */
	static final int REQUEST_DEVICE_ADMIN = 1;

	/**
	 * Guards onResume so the initializer is posted once per activity instance; otherwise each
	 * resume would reattach listeners and rewrite the stored values.
	 */
	private boolean initScheduled = false;
	/**
	 * When this is null, PreferencesInitializer skips role-based trimming.
	 */
	DeviceRegistrar accountState = null;

	Preference.OnPreferenceChangeListener deviceNameListener = new DeviceNameChangeListener(this);

	Preference.OnPreferenceChangeListener phoneLineListener = new PhoneLineChangeListener(this);

	Preference.OnPreferenceClickListener uninstallClickListener = new UninstallProtectionClickListener(this);

	Preference.OnPreferenceClickListener smsClickListener = new SmsNotificationClickListener(this);

	Preference.OnPreferenceClickListener callsClickListener = new CallsNotificationClickListener(this);

	Preference.OnPreferenceClickListener gpsClickListener = new GpsNotificationClickListener(this);

	Preference.OnPreferenceChangeListener mapModeListener = new MapModeChangeListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		appContext = this.getApplication();

		settingsStore = SettingsFactory.create(appContext);
		syncService = DeviceRegistry.getSession(appContext);
		deviceInfo = syncService.getDevice();
		accountState = ((ZmApplication) getApplication()).getDeviceRegistrar();

		this.addPreferencesFromResource(R.layout.settings);

		ActionBar actionBar = getActionBar();
		actionBar.setTitle(R.string.settings);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if(item != null)
		{
			switch(item.getItemId())
			{
				case android.R.id.home:
					finish();
					return true;

				default:
					return super.onOptionsItemSelected(item);
			}
		}
		return true;
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		if(!initScheduled)
		{
			Runnable task = new PreferencesInitializer(this);
			// Posting to the decor view defers the work to a later turn of the UI thread, after
			// this resume finishes.
			this.getWindow().getDecorView().post(task);

			initScheduled = true;
		}
	}

	public final void refreshUninstallState()
	{
		// Before PreferencesInitializer has run both fields are null, and the checkbox is left as
		// it is.
		if(devicePolicyManager != null && uninstallProtectionPreference != null)
		{
			if(devicePolicyManager.isAdminActive(adminComponent))
			{
				uninstallProtectionPreference.setChecked(true);
			}
			else
			{
				uninstallProtectionPreference.setChecked(false);
			}
		}
	}

	/**
	 * Back from the device-admin prompt: protection is stored as on only when the user made the app
	 * a device admin there, and the checkbox follows the live state.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// devicePolicyManager is set by PreferencesInitializer, which runs before any preference
		// click can start the prompt.
		if(requestCode == REQUEST_DEVICE_ADMIN && devicePolicyManager.isAdminActive(adminComponent))
		{
			settingsStore.set("uiUninstallProtectionEnabled", "yes");
			deviceInfo.setUninstallProtection(true);
		}
		refreshUninstallState();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onStart()
	{
		super.onStart();

		AnalyticsHelper.start(this);
		AnalyticsHelper.logEvent("open", "settings_actSelf");
	}

	@Override
	protected void onStop()
	{
		super.onStop();

		AnalyticsHelper.stop();

		// Upload the device info on a background thread
		Runnable task = new DeviceInfoUploadTask(this);

		// A fresh thread on each stop means each upload gets its own thread, which
		// DeviceInfoUploadTask prepares with a Looper.
		new Thread(task).start();
	}

	static String formatDuration(final int durationSec)
	{
		String str = "";
		int numberOfHours, numberOfMinutes, temp;

		// Example: 3900 s gives temp 65, 5 minutes and 1 hour, so "1 hour 5 minutes" with the
		// localized unit words; seconds under a minute are dropped and hours wrap at 24, so 90000
		// s reads as 1 hour.
		temp = durationSec / 60;
		numberOfMinutes = temp % 60;
		numberOfHours = temp / 60 % 24;

		// twoDigits pads the number and parseInt reads it back, so hours and minutes equal the
		// computed counts.
		int hours = Integer.parseInt(twoDigits(numberOfHours));
		int minutes = Integer.parseInt(twoDigits(numberOfMinutes));

		if(hours > 0)
		{
			str = hours + " " + unitName("hour", numberOfHours);
		}
		// With zero hours the result starts with a space, for example 300 gives " 5 minutes";
		// under 60 seconds gives an empty string.
		if(minutes > 0)
		{
			str = str + " " + minutes + " " + unitName("min", numberOfMinutes);
		}

		return str;
	}

	private static String twoDigits(int n)
	{
		return(n < 10) ? "0" + String.valueOf(n) : String.valueOf(n);
	}

	private static String unitName(String unit, int n)
	{

		String str = "";
		// The plural word is used only for counts above 1; an unknown unit returns an empty
		// string.
		if(unit.equals("min"))
		{
			str = (n > 1) ? appContext.getString(R.string.minutes) : appContext.getString(R.string.minute);
		}
		else if(unit.equals("hour"))
		{
			str = (n > 1) ? appContext.getString(R.string.hours) : appContext.getString(R.string.hour);
		}
		else if(unit.equals("sec"))
		{
			str = (n > 1) ? appContext.getString(R.string.seconds) : appContext.getString(R.string.second);
		}
		return str;
	}
}

/*
 * Keeps the uninstall-protection flag in step with the device admin state. The system shows the
 * returned warning when the user asks to turn the admin off, and once it is off the flag is
 * written as "no".
 */
package com.fenrinia.familysafety.general;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.fenrinia.gpstracker.R;

/**
 * Uninstall protection: while this receiver is an active device admin (switched on in the settings
 * screen), the app cannot be uninstalled.
 */
public class ZmDeviceAdminReceiver extends DeviceAdminReceiver
{
	@Override
	public CharSequence onDisableRequested(Context context, Intent intent)
	{
		// The system shows this text in its confirm prompt before the admin is turned off.
		return context.getString(R.string.zm_admin_disable_warning);
	}

	/**
	 * Turned off from the system settings: the settings screen's flag follows.
	 */
	@Override
	public void onDisabled(Context context, Intent intent)
	{
		SettingsFactory.create(context).setValue("uiUninstallProtectionEnabled", "no");
	}
}

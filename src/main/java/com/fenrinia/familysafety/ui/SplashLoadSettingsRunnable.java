/*
 * Loads the settings and device registry, looks up this device's record by its stored id, and
 * sends the user to either the password screen or the default screen.
 */
package com.fenrinia.familysafety.ui;

import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.brarinix.fenrinia.api.account.DeviceRegistry;

final class SplashLoadSettingsRunnable implements Runnable {
	
	final SplashScreen owner;
	
	SplashLoadSettingsRunnable(SplashScreen owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		
		owner.settings = SettingsFactory.create(owner.context);
		owner.deviceRegistry = DeviceRegistry.get(owner.context);
		
		// load device id
		owner.deviceId = owner.settings.get("deviceId");
		owner.deviceRecord = owner.deviceRegistry.findRecord(owner.deviceId);
		
		// The password screen needs all three: usePasswordWhere present, equal to "startScreen"
		// ignoring case, and a password hash present. For example, "STARTSCREEN" with a hash
		// matches, but "startScreen" without a hash falls through to the default screen.
		if (owner.deviceRecord.getValue("usePasswordWhere") != null
				&& owner.deviceRecord.getValue("usePasswordWhere").equalsIgnoreCase("startScreen")
				&& owner.deviceRecord.getValue("usePasswordHash") != null) {
			// a password is set for the start screen
			owner.navigateTo(SplashScreen.PASSWORD_SCREEN);
		} else {
			// no start screen password
			owner.navigateTo(SplashScreen.DEFAULT_SCREEN);
		}
	}
}

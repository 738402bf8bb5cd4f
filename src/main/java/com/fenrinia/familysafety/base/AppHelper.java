/*
 * Thin facade for older screens: the ad check delegates to DeviceRegistrar, the sync-button check
 * reads a feature flag against the application context, and getAccountInfo wraps one property of
 * the device DeviceRegistry holds for the stored context.
 */
package com.fenrinia.familysafety.base;

import android.content.Context;

import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.brarinix.fenrinia.api.client.FeatureFlags;
import com.brarinix.fenrinia.api.data.Device;
import com.fenrinia.familysafety.general.DeviceRegistrar;
import com.fenrinia.familysafety.general.ZmApplication;

/**
 * What the older screens ask of the account: whether ads show (the server's "mustShowAdsInsideApp"
 * feature, as DeviceRegistrar.mustShowAds), whether the manual sync button is hidden (the server's
 * "hideSyncButton" feature), and the account holder's phone number.
 */
public class AppHelper {

	private final Context context;

	public AppHelper(Context context) {
		this.context = context;
	}

	/**
	 * Same answer as the static showAds, which needs no instance.
	 */
	public boolean shouldShowAds() {
		return DeviceRegistrar.mustShowAds();
	}

	public static boolean showAds() {
		return DeviceRegistrar.mustShowAds();
	}

	public static boolean hideSyncButton() {
		// Passes ZmApplication.appContext, which is only set once the application's onCreate has
		// run.
		return FeatureFlags.isEnabled("hideSyncButton", ZmApplication.appContext);
	}

	/**
	 * The phone line of this phone's device, or null while no device is stored (not signed in).
	 */
	public AccountInfo getAccountInfo() {
		Device device = DeviceRegistry.getInstance(context).getCurrentDevice();
		if (device == null) {
			return null;
		}
		AccountInfo info = new AccountInfo();
		info.phoneNumber = device.getProperty("phoneLineNumber");
		return info;
	}
}

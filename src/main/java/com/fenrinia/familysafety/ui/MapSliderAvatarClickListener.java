/*
 * Handles taps on device avatars in the map slider. It logs the click, ignores devices that have
 * no id, and then either shows the device or prompts the user to upgrade.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.brarinix.fenrinia.api.data.Device;
import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;
import com.fenrinia.familysafety.ui.factory.DeviceAvatar;

final class MapSliderAvatarClickListener implements View.OnClickListener {
	final MapSlider slider;

	MapSliderAvatarClickListener(MapSlider slider) {
		this.slider = slider;
	}

	public final void onClick(View view) {
		AnalyticsHelper.logEvent("clk", "mapSlider_devAvatar");
		Device device = ((DeviceAvatar) view).getDevice();
		if (device.getDeviceId() != null) {
			// Other devices are only available with a premium account
			if(!slider.account.isPremium() && !slider.ownDevice.getDeviceId().equalsIgnoreCase(device.getDeviceId())){
				// Without premium, only the account's own device gets through, with ids compared
				// ignoring case, so "AB12" matches "ab12".
				slider.promptUpgrade();
			}else{
				slider.showDevice(device);
			}
		}
	}
}

/*
 * Toggles a device in the dirty-words screen's set of selected devices when its avatar is tapped,
 * then refreshes the word list. Taps on devices with no id do nothing. Devices whose OS is matched
 * by containsIgnoreCase against Constants.osVersions get a long toast instead of being toggled.
 * The selection can never be left empty.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;
import android.widget.Toast;

import com.brarinix.fenrinia.api.data.Device;
import com.fenrinia.familysafety.general.Constants;
import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.familysafety.ui.factory.DeviceAvatar;
import com.fenrinia.gpstracker.R;

final class DirtyWordsDeviceClickListener implements View.OnClickListener {
	final DirtyWordsAlertScreen screen;

	DirtyWordsDeviceClickListener(DirtyWordsAlertScreen screen) {
		this.screen = screen;
	}

	public final void onClick(View view) {
		final DeviceAvatar avatar = (DeviceAvatar) view;
		final Device device = avatar.getDevice();
		String deviceId = device.getDeviceId();
		if (deviceId != null) {
			final String os = device.getOs();
			if (GeneralHelper.containsIgnoreCase(os, Constants.osVersions)) {
				Toast.makeText(screen.context, screen.context.getString(R.string.feature_not_supported_ios), Toast.LENGTH_LONG).show();
			} else {// android devices
				if (screen.selectedDeviceIds.contains(deviceId)) {
					screen.selectedDeviceIds.remove(deviceId);
				} else {
					screen.selectedDeviceIds.add(deviceId);
				}
				// Deselecting the only selected device empties the set, so the warning is shown
				// and the same id is added back. For example, {A} tapped on A stays {A} and no
				// refresh happens.
				if (screen.selectedDeviceIds.size() <= 0) {
					// At least one device has to stay selected
					screen.showSelectDeviceWarning();
					screen.selectedDeviceIds.add(deviceId);
				}else {
					if (screen.deviceSelector != null) {
						screen.deviceSelector.setSelectedDevices(screen.selectedDeviceIds);
						// The set is read back from the selector after being pushed to it, so the
						// screen keeps whatever the selector holds.
						screen.selectedDeviceIds = screen.deviceSelector.getSelectedDevices();
					}
					screen.refreshWords();
				}
			}
		}

	}
}

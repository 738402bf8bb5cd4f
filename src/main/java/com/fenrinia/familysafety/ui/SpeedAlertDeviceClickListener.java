/*
 * Toggles the clicked device avatar's id in SpeedAlertScreen.selectedDevices while keeping at
 * least one device selected, then refreshes the selection and the speed display.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.familysafety.ui.factory.DeviceAvatar;

final class SpeedAlertDeviceClickListener implements View.OnClickListener {
	
	final SpeedAlertScreen owner;
	
	SpeedAlertDeviceClickListener(SpeedAlertScreen owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		
		final DeviceAvatar target = (DeviceAvatar) v;
		final String deviceId = target.getDevice().getDeviceId();
		
		// Avatars whose device has no id are ignored.
		if (deviceId == null) {
			return;
		}
		if (owner.selectedDevices.contains(deviceId)) {
			owner.selectedDevices.remove(deviceId);
		} else {
			owner.selectedDevices.add(deviceId);
		}
		
		if (owner.selectedDevices.size() > 0) {
			owner.refreshSelection();
			owner.selectedDevices = owner.selector.getSelectedDevices();
			if (owner.selector != null) {
				owner.selector.setSelectedDevices(owner.selectedDevices);
			}
			owner.showSpeed(owner.speedometer.readSpeed());
			// dirty is set only on this branch, where the selection really changed.
			owner.dirty = true;
		} else {
			// Removing the last device empties the set, so a message is shown and the id is put
			// back; for example, with only {A} selected, tapping A leaves {A}.
			owner.showSelectDeviceMessage();
			owner.selectedDevices.add(deviceId);
		}
	}
}

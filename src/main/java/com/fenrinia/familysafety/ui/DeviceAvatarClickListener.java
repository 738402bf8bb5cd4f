/*
 * Toggles a device in the alert's selection when its avatar is tapped, and never leaves the
 * selection empty. The set of ids lives on AddProximityAlert; after each change it is handed to
 * the device strip and read back from it.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.familysafety.ui.factory.DeviceAvatar;

final class DeviceAvatarClickListener implements View.OnClickListener {
    DeviceAvatarClickListener(AddProximityAlert proximityAlert) {
        this.proximityAlert = proximityAlert;
    }

    final AddProximityAlert proximityAlert;

    final public void onClick(View imageView) {
        // The cast requires this listener to be set only on DeviceAvatar views; a device with a
        // null id leaves the selection untouched.
        String deviceId = ((DeviceAvatar) imageView).getDevice().getDeviceId();
        if (deviceId != null) {
            if (proximityAlert.selectedDeviceIds.contains(deviceId))
                proximityAlert.selectedDeviceIds.remove(deviceId);
            else
                proximityAlert.selectedDeviceIds.add(deviceId);

            // Tapping the only selected device would empty the set, so a warning is shown and the
            // id is put back: {A} tapped on A becomes {}, then {A} again.
            if (proximityAlert.selectedDeviceIds.size() <= 0) {
                proximityAlert.warnNoDeviceSelected();
                proximityAlert.selectedDeviceIds.add(deviceId);
            } else {
                // The toggled selection is pushed into the strip, which keeps it as its own.
                if (proximityAlert.devicesList != null) {
                    proximityAlert.devicesList.setSelectedDevices(proximityAlert.selectedDeviceIds);
                    // The field is reassigned to whatever the strip returns, so later toggles work
                    // on that collection.
                    proximityAlert.selectedDeviceIds = proximityAlert.devicesList.getSelectedDevices();
                }
            }
        }
    }
}

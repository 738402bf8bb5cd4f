/*
 * Builds the device strip on the first run and, on request, scrolls it to the selected device.
 * Each run checks devicesList on AddProximityAlert. The first run inflates the layout, wires the
 * screen's shared avatar listener, loads the devices and the current selection, and adds the strip
 * to the svListDevices scroller. Later runs only scroll.
 */
package com.fenrinia.familysafety.ui;

import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.fenrinia.familysafety.ui.factory.DevicesList;
import com.fenrinia.gpstracker.R;

final class DevicesListInflater implements Runnable {
    DevicesListInflater(AddProximityAlert proximityAlert, boolean scroll) {
        this.proximityAlert = proximityAlert;
        this.scrollToDevice = scroll;
    }

    final AddProximityAlert proximityAlert;
    final boolean scrollToDevice;

    final public void run() {
        if (proximityAlert.devicesList == null) {
            HorizontalScrollView scroller = (HorizontalScrollView) proximityAlert.findViewById(R.id.svListDevices);
            // The layout is inflated with no parent, so the WRAP_CONTENT params below are set by
            // hand before the strip is added to the scroller.
            proximityAlert.devicesList = (DevicesList) proximityAlert.inflater.inflate(R.layout.devices_list, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            proximityAlert.devicesList.setLayoutParams(params);
            proximityAlert.devicesList.setAvatarClickListener(proximityAlert.avatarClickListener);
            proximityAlert.devicesList.setDevices(proximityAlert.devices, false, 1);
            proximityAlert.devicesList.setSelectedDevices(proximityAlert.selectedDeviceIds);
            scroller.addView(proximityAlert.devicesList);
            scroller.invalidate();
        }

        // A run that finds the strip already built does nothing unless scrollToDevice was set in
        // the constructor.
        if (proximityAlert.devicesList != null && scrollToDevice)
            proximityAlert.devicesList.scrollToSelectedDevice();
    }
}

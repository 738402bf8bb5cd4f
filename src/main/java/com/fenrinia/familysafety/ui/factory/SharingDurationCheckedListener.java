/*
 * Stores the pause duration, in seconds, picked in the stop-sharing dialog's radio group, for the
 * pause button to apply.
 */
package com.fenrinia.familysafety.ui.factory;

import android.widget.RadioGroup;

final class SharingDurationCheckedListener implements RadioGroup.OnCheckedChangeListener {

	final DevicesList devicesList;
	
	SharingDurationCheckedListener(DevicesList dl) {
		super();
		
		devicesList = dl;
	}
	
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// The buttons exist only after the dialog is built, so nothing is recorded before then; an
		// id that matches no button keeps the previous value.
		if (devicesList.stopOneHour != null && devicesList.stopThreeHours != null && devicesList.stopSixHours != null && devicesList.stopTwelveHours != null) {
			if (devicesList.stopOneHour.getId() == checkedId) {
				// For example, 1 * 60 * 60 = 3600 seconds; twelve hours gives 43200.
				devicesList.pauseSeconds = 1 * 60 * 60;
			}
			else if (devicesList.stopThreeHours.getId() == checkedId) {
				devicesList.pauseSeconds = 3 * 60 * 60;
			}
			else if (devicesList.stopSixHours.getId() == checkedId) {
				devicesList.pauseSeconds = 6 * 60 * 60;
			}
			else if (devicesList.stopTwelveHours.getId() == checkedId) {
				devicesList.pauseSeconds = 12 * 60 * 60;
			}
		}
	}
	
}

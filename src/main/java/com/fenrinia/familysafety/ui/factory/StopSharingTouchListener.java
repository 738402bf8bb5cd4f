/*
 * When a finger lifts off the sharing control, either opens a dialog to pause sharing or resumes
 * sharing at once, depending on the toggle's state. The dialog is built once and cached on the
 * devices list, together with its four duration buttons. The duration listener reads those buttons
 * to set the pause length, and the pause and cancel buttons then act on the stored value.
 */
package com.fenrinia.familysafety.ui.factory;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fenrinia.gpstracker.R;

/**
 * Handles touches on the location sharing control: pausing asks for a duration,
 * otherwise sharing is resumed.
 */
final class StopSharingTouchListener implements View.OnTouchListener {

	final DevicesList devicesList;
	
	StopSharingTouchListener(DevicesList dl) {
		super();
		
		devicesList = dl;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (devicesList.sharingToggle.isSharing()) {
				// Building only when the field is null reuses one dialog and its buttons across
				// touches.
				if (devicesList.stopSharingDialog == null) {
					final AlertDialog.Builder builder = new AlertDialog.Builder(devicesList.context);
					builder.setTitle(devicesList.context.getString(R.string.your_location_sharing));
					
					final View innerView = devicesList.inflater.inflate(R.layout.dialog_stop_monitoring, null, false);
					builder.setView(innerView);
					
					// These fields must be set before any check change, because the duration
					// listener ignores changes while any of them is null.
					devicesList.stopOneHour = (RadioButton) innerView.findViewById(R.id.stopOneHour);
					devicesList.stopThreeHours = (RadioButton) innerView.findViewById(R.id.stopThreeHours);
					devicesList.stopSixHours = (RadioButton) innerView.findViewById(R.id.stopSixHours);
					devicesList.stopTwelveHours = (RadioButton) innerView.findViewById(R.id.stopTwelveHours);
					
					String hourStr = devicesList.context.getString(R.string.hour);
					String hoursStr = devicesList.context.getString(R.string.hours);
					
					devicesList.stopOneHour.setText("1 " + hourStr);
					devicesList.stopThreeHours.setText("3 " + hoursStr);
					devicesList.stopSixHours.setText("6 " + hoursStr);
					devicesList.stopTwelveHours.setText("12 " + hoursStr);
					
					final RadioGroup rgStopSharingLocation = (RadioGroup) innerView.findViewById(R.id.rgStopSharingLocation);
					rgStopSharingLocation.setOnCheckedChangeListener(devicesList.pauseDurationListener);
					
					String cancelStr = devicesList.context.getString(R.string.cancel);
					builder.setNegativeButton(cancelStr, new DismissClickListener(this));
					
					String stopSharingStr = devicesList.context.getString(R.string.pause);
					builder.setPositiveButton(stopSharingStr, new PauseSharingClickListener(this));
					devicesList.stopSharingDialog = builder.create();
				}
				devicesList.stopSharingDialog.show();
			}
			else {
				// Resuming needs no confirmation; the toggle is updated after the sharing state.
				devicesList.app.getLocationSharing().resume();
				devicesList.sharingToggle.setSharing(true);
			}
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
	
}

/*
 * Handles the OK button of a time-picker dialog by writing the picked hour and minute into the
 * start or end field of the shared AddAlertInfo, then calling its onTimeSet with the same key.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;
import android.widget.TimePicker;

/**
 * Stores the picked time as start or end time, depending on the key
 */
final class AlertTimePickerListener implements DialogInterface.OnClickListener {
	final AddAlertInfo info;
	final TimePicker picker;
	final String timeKey;

	AlertTimePickerListener(final AddAlertInfo alertInfo, final TimePicker timePicker, final String timeKey) {
		this.info = alertInfo;
		this.picker = timePicker;
		this.timeKey = timeKey;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Both parts are padded to two digits, so 9:05 becomes "09h05".
		final String hour = String.format("%02d", this.picker.getCurrentHour());
		final String minute = String.format("%02d", this.picker.getCurrentMinute());
		// Any key other than "startTime" writes the end time.
		if (this.timeKey.equals("startTime")) {
			this.info.startTime = hour + "h" + minute;
		} else {
			this.info.endTime = hour + "h" + minute;
		}
		this.info.onTimeSet(this.timeKey);
	}
}

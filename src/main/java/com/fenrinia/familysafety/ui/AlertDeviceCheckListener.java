/*
 * Mirrors AddAlertInfo's device checkboxes into its selectedDeviceIds, reading each button's own
 * state rather than the flag passed in.
 */
package com.fenrinia.familysafety.ui;

import android.widget.CompoundButton;

/**
 * Adds the tag of a checked button to the list and removes it when unchecked
 */
final class AlertDeviceCheckListener implements CompoundButton.OnCheckedChangeListener {
	/**
	 * Each button that uses this listener needs a non-null tag. The tag's string form is the list
	 * entry.
	 */
	final AddAlertInfo info;

	AlertDeviceCheckListener(final AddAlertInfo alertInfo) {
		this.info = alertInfo;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		if (button.isChecked()) {
			this.info.selectedDeviceIds.add(button.getTag().toString());
		} else if (this.info.selectedDeviceIds.contains(button.getTag().toString())) {
			this.info.selectedDeviceIds.remove(button.getTag().toString());
		}
	}
}

package com.fenrinia.familysafety.ui;

import android.widget.CompoundButton;

/**
 * Adds the tag of a checked button to the list and removes it when unchecked
 */
final class AlertCheckChangeListener2 implements CompoundButton.OnCheckedChangeListener {
	/**
	 * Each button that uses this listener needs a non-null tag. The tag's string form is the list
	 * entry.
	 */
	final AddAlertInfo info;

	AlertCheckChangeListener2(final AddAlertInfo alertInfo) {
		this.info = alertInfo;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		if (button.isChecked()) {
			this.info.checkedTags.add(button.getTag().toString());
		} else if (this.info.checkedTags.contains(button.getTag().toString())) {
			this.info.checkedTags.remove(button.getTag().toString());
		}
	}
}

/*
 * Clears a contact row's checkbox when the dialog it is attached to is cancelled, so an abandoned
 * value choice does not leave the row ticked; an unchecked box is left alone.
 */
package com.fenrinia.familysafety.adapters;

import android.content.DialogInterface;
import android.widget.CheckBox;

final class CheckBoxUncheckOnCancelListener implements DialogInterface.OnCancelListener {
	final ContactsAdapter adapter;
	final CheckBox checkBox;

	CheckBoxUncheckOnCancelListener(ContactsAdapter adapter, CheckBox checkBox) {
		this.adapter = adapter;
		this.checkBox = checkBox;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		if (checkBox.isChecked()) {
			checkBox.setChecked(false);
		}
	}
}

/*
 * Clears a contact row's checkbox whenever its dialog is dismissed. EmailOptionClickListener also
 * dismisses the dialog, so the box is cleared after a value is picked as well.
 */
package com.fenrinia.familysafety.adapters;

import android.content.DialogInterface;
import android.widget.CheckBox;

final class CheckBoxUncheckOnDismissListener implements DialogInterface.OnDismissListener {
	final ContactsAdapter adapter;
	final CheckBox checkBox;

	CheckBoxUncheckOnDismissListener(ContactsAdapter adapter, CheckBox checkBox) {
		this.adapter = adapter;
		this.checkBox = checkBox;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		if (checkBox.isChecked()) {
			checkBox.setChecked(false);
		}
	}
}

/*
 * Dialog button handler that only dismisses the dialog; unlike the cancel handler it leaves
 * contactPicker set.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class AddContactDismissClickListener implements DialogInterface.OnClickListener {
	
	final AddContactScreen owner;
	
	AddContactDismissClickListener(AddContactScreen param) {
		owner = param;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

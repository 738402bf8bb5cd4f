/*
 * Dialog cancel handler that clears AddContactScreen.contactPicker and dismisses the dialog,
 * leaving selectedContact as it was.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class AddContactCancelClickListener implements DialogInterface.OnClickListener {
	
	final AddContactScreen owner;
	
	AddContactCancelClickListener(AddContactScreen param) {
		owner = param;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.contactPicker = null;
		dialog.dismiss();
	}
}

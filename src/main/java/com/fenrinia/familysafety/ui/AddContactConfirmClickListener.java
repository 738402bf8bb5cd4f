/*
 * Dialog confirm handler that copies the picker's selection into AddContactScreen.selectedContact,
 * reports it through onContactSelected, then releases the picker and dismisses.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class AddContactConfirmClickListener implements DialogInterface.OnClickListener {
	
	final AddContactScreen owner;
	
	AddContactConfirmClickListener(AddContactScreen param) {
		owner = param;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// contactPicker has to be set when this runs, because it is read here before being cleared
		// below.
		owner.selectedContact = owner.contactPicker.getSelected();
		owner.onContactSelected(owner.selectedContact);
		owner.contactPicker = null;
		dialog.dismiss();
	}
}

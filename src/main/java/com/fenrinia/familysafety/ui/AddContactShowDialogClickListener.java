/*
 * Click handler that builds a new contact dialog on each tap, stores it in contactDialog, then
 * shows it.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

final class AddContactShowDialogClickListener implements View.OnClickListener {
	
	final AddContactScreen owner;
	
	AddContactShowDialogClickListener(AddContactScreen param) {
		owner = param;
	}
	
	@Override
	public final void onClick(View v) {
		owner.contactDialog = owner.createContactDialog();
		owner.contactDialog.show();
	}
}

/*
 * Click handler that forwards the tap to AddContactScreen.pickContact; the clicked view is not
 * used.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

final class AddContactPickClickListener implements View.OnClickListener {
	
	final AddContactScreen owner;
	
	AddContactPickClickListener(AddContactScreen param) {
		owner = param;
	}
	
	@Override
	public final void onClick(View v) {
		owner.pickContact();
	}
}

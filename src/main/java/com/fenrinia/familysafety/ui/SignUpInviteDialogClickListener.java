/*
 * Dialog button handler that clears SignUp.awaitingInvite, then calls resetInvite before
 * submitInvite; the dialog itself is not dismissed here.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class SignUpInviteDialogClickListener implements DialogInterface.OnClickListener {
	
	final SignUp owner;
	
	SignUpInviteDialogClickListener(SignUp owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.awaitingInvite = false;
		owner.resetInvite();
		owner.submitInvite();
	}
}

/*
 * Dialog button handler that only dismisses the dialog; its SignUp reference is stored but not
 * used.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class SignUpDismissClickListener implements DialogInterface.OnClickListener {
	
	final SignUp owner;
	
	SignUpDismissClickListener(SignUp owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

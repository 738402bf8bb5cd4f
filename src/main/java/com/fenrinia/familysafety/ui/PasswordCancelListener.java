/*
 * The negative button of the password dialog, which cancels the dialog.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class PasswordCancelListener implements DialogInterface.OnClickListener {
	
	final PasswordScreen screen;
	
	PasswordCancelListener(PasswordScreen screen) {
		this.screen = screen;
	}

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // cancel() rather than dismiss() also fires any OnCancelListener set on the dialog.
        dialog.cancel();
    }
}

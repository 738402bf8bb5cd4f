/*
 * Dialog button handler for SignUp that closes the dialog first and then hands focus back to the
 * email field, whichever button it is set on.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class SignUpFocusEmailListener implements DialogInterface.OnClickListener {
	final SignUp signUp;

	SignUpFocusEmailListener(final SignUp signUp) {
		this.signUp = signUp;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		// After the dialog closes, focus moves back to the email field.
		this.signUp.emailEdit.requestFocus();
	}
}

/*
 * Dialog button that closes its dialog and returns focus to the sign-up password field so it can
 * be corrected.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class SignUpFocusPasswordListener implements DialogInterface.OnClickListener {
	final SignUp signUp;

	SignUpFocusPasswordListener(final SignUp signUp) {
		this.signUp = signUp;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		this.signUp.passwordEdit.requestFocus();
	}
}

/*
 * Dialog button that closes its dialog, empties the retype-password field and moves focus there so
 * the confirmation can be typed again.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class SignUpClearRetypeListener implements DialogInterface.OnClickListener {
	final SignUp signUp;

	SignUpClearRetypeListener(final SignUp signUp) {
		this.signUp = signUp;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		this.signUp.retypePasswordEdit.setText("");
		this.signUp.retypePasswordEdit.requestFocus();
	}
}

/*
 * Dialog button handler that just dismisses its dialog; onClick never uses the stored SignIn.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class SignInDismissListener implements android.content.DialogInterface.OnClickListener {
	final SignIn signIn;

	SignInDismissListener(final SignIn signIn) {
		this.signIn = signIn;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}

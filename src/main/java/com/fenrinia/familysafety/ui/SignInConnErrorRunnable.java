/*
 * Reports a sign-in connection failure by closing any visible progress dialog and then showing a
 * titled alert.
 */
package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;

import com.fenrinia.gpstracker.R;

final class SignInConnErrorRunnable implements Runnable {
	final SignIn signIn;

	SignInConnErrorRunnable(final SignIn signIn) {
		this.signIn = signIn;
	}

	@Override
	public final void run() {
		if (this.signIn.progressDialog != null && this.signIn.progressDialog.isShowing()) {
			this.signIn.progressDialog.dismiss();
		}
		final AlertDialog.Builder connErrorBuilder = new AlertDialog.Builder(this.signIn.context);
		connErrorBuilder.setTitle(R.string.signin_conn_error_title);
		connErrorBuilder.setMessage(R.string.signin_conn_error_message);
		// The assignment overwrites any dialog stored earlier, so errorDialog always refers to the
		// most recent alert from this runnable or its auth counterpart.
		this.signIn.errorDialog = connErrorBuilder.create();
		this.signIn.errorDialog.show();
	}
}

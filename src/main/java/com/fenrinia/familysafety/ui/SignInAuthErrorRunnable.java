/*
 * Reports a sign-in authentication failure by closing any visible progress dialog and then showing
 * a titled alert. The alert is stored in signIn.errorDialog.
 */
package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;

import com.fenrinia.gpstracker.R;

final class SignInAuthErrorRunnable implements Runnable {
	final SignIn signIn;

	SignInAuthErrorRunnable(final SignIn signIn) {
		this.signIn = signIn;
	}

	@Override
	public final void run() {
		// The null check covers runs in which no progress dialog was ever created.
		if (this.signIn.progressDialog != null && this.signIn.progressDialog.isShowing()) {
			this.signIn.progressDialog.dismiss();
		}
		final AlertDialog.Builder authErrorBuilder = new AlertDialog.Builder(this.signIn.context);
		authErrorBuilder.setTitle(R.string.signin_auth_error_title);
		authErrorBuilder.setMessage(R.string.signin_auth_error_message);
		this.signIn.errorDialog = authErrorBuilder.create();
		this.signIn.errorDialog.show();
	}
}

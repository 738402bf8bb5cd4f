/*
 * Shows the sign-up authentication error after dismissProgress. The alert is built once, kept in
 * signUp.authErrorDialog and reused on later runs, and it is shown only when not already visible,
 * so repeated errors never stack copies.
 */
package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;

import com.fenrinia.gpstracker.R;

final class SignUpAuthErrorRunnable implements Runnable {
	final SignUp signUp;

	SignUpAuthErrorRunnable(final SignUp signUp) {
		this.signUp = signUp;
	}

	@Override
	public final void run() {
		this.signUp.dismissProgress();
		if (this.signUp.authErrorDialog == null) {
			final AlertDialog.Builder authErrorBuilder = new AlertDialog.Builder(this.signUp.context);
			authErrorBuilder.setTitle(R.string.signin_auth_error_title);
			authErrorBuilder.setMessage(R.string.signin_auth_error_message);
			this.signUp.authErrorDialog = authErrorBuilder.create();
		}
		if (this.signUp.authErrorDialog != null && !this.signUp.authErrorDialog.isShowing()) {
			this.signUp.authErrorDialog.show();
		}
	}
}

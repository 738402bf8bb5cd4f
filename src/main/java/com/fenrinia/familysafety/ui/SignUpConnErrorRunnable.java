/*
 * Shows the sign-up connection error after closing the progress dialog. The alert is built once
 * and the instance in signUp.connErrorDialog is reused afterward.
 */
package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;

import com.fenrinia.gpstracker.R;

final class SignUpConnErrorRunnable implements Runnable {
	final SignUp signUp;

	SignUpConnErrorRunnable(final SignUp signUp) {
		this.signUp = signUp;
	}

	@Override
	public final void run() {
		this.signUp.dismissProgress();
		if (this.signUp.connErrorDialog == null) {
			final AlertDialog.Builder connErrorBuilder = new AlertDialog.Builder(this.signUp.context);
			connErrorBuilder.setTitle(R.string.signin_conn_error_title);
			connErrorBuilder.setMessage(R.string.signin_conn_error_message);
			// Back and taps outside cannot close this dialog, so the OK button with
			// SignUpConnErrorDismissListener is the way out.
			connErrorBuilder.setCancelable(false);
			connErrorBuilder.setNeutralButton(this.signUp.getResources().getString(R.string.ok),
					new SignUpConnErrorDismissListener(this));
			this.signUp.connErrorDialog = connErrorBuilder.create();
		}
		// Showing is skipped while the dialog is visible, so a second failure does not open a
		// second copy.
		if (this.signUp.connErrorDialog != null && !this.signUp.connErrorDialog.isShowing()) {
			this.signUp.connErrorDialog.show();
		}
	}
}

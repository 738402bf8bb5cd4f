/*
 * UI-thread step run when password recovery succeeds: it dismisses any progress dialog and shows
 * an alert with the success message, keeping it in the screen's alertDialog field.
 */
package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;

import com.fenrinia.gpstracker.R;

final class PasswordRecoveryOkRunnable implements Runnable {
	final ForgotPassword parent;

	PasswordRecoveryOkRunnable(ForgotPassword parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		if (parent.progressDialog != null)
			parent.progressDialog.dismiss();

		// The alert is built without any buttons, so it can only be closed by back or by touching
		// outside.
		AlertDialog.Builder builder = new AlertDialog.Builder(parent.context);
		builder.setMessage(R.string.pass_recovery_ok_message);
		parent.alertDialog = builder.create();
		parent.alertDialog.show();
	}// end of run
}

/*
 * UI-thread step run when password recovery fails: it dismisses any progress dialog and shows an
 * alert with the recovery error text, keeping it in the screen's alertDialog field.
 */
package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;

import com.fenrinia.gpstracker.R;

final class PasswordRecoveryErrorRunnable implements Runnable {
	final ForgotPassword parent;

	PasswordRecoveryErrorRunnable(ForgotPassword parent) {
		this.parent = parent;
	}

	public final void run() {
		if (parent.progressDialog != null)
			parent.progressDialog.dismiss();

		AlertDialog.Builder builder = new AlertDialog.Builder(parent.context);
		builder.setMessage(R.string.pass_recovery_error);
		parent.alertDialog = builder.create();
		parent.alertDialog.show();
	}
}

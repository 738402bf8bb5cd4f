/*
 * Closes the sign-up progress dialog and shows a no-free-slots alert, with OK leading to payment
 * and Cancel cancelling the alert.
 */
package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;

import com.fenrinia.gpstracker.R;

final class SignUpNoSlotsRunnable implements Runnable {
	final SignUp signUp;

	SignUpNoSlotsRunnable(final SignUp signUp) {
		this.signUp = signUp;
	}

	@Override
	public final void run() {
		this.signUp.dismissProgress();
		final AlertDialog.Builder noSlotsDialogBuilder = new AlertDialog.Builder(this.signUp.context);
		noSlotsDialogBuilder.setTitle(R.string.no_free_slots_title);
		noSlotsDialogBuilder.setMessage(R.string.no_free_slots_msg);
		noSlotsDialogBuilder.setPositiveButton(R.string.ok, new SignUpNoSlotsPurchaseListener(this));
		noSlotsDialogBuilder.setNegativeButton(R.string.cancel, new SignUpNoSlotsCancelListener(this));
		// A new dialog is built and stored on every run, unlike the error dialogs, which SignUp
		// reuses.
		this.signUp.noSlotsDialog = noSlotsDialogBuilder.create();
		this.signUp.noSlotsDialog.show();
	}
}

/*
 * Replaces the progress dialog with a no-free-slots alert. OK opens payment through
 * SignInNoSlotsPurchaseListener, and Cancel cancels through SignInNoSlotsCancelListener.
 */
package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;

import com.fenrinia.gpstracker.R;

final class SignInNoSlotsRunnable implements Runnable {
	final SignIn signIn;

	SignInNoSlotsRunnable(final SignIn signIn) {
		this.signIn = signIn;
	}

	@Override
	public final void run() {
		if (this.signIn.progressDialog != null && this.signIn.progressDialog.isShowing()) {
			this.signIn.progressDialog.dismiss();
		}
		final AlertDialog.Builder noSlotsDialogBuilder = new AlertDialog.Builder(this.signIn.context);
		noSlotsDialogBuilder.setTitle(R.string.no_free_slots_title);
		noSlotsDialogBuilder.setMessage(R.string.no_free_slots_msg);
		noSlotsDialogBuilder.setPositiveButton(R.string.ok, new SignInNoSlotsPurchaseListener(this));
		noSlotsDialogBuilder.setNegativeButton(R.string.cancel, new SignInNoSlotsCancelListener(this));
		// Each run builds a new dialog, so noSlotsDialog holds only the latest one.
		this.signIn.noSlotsDialog = noSlotsDialogBuilder.create();
		this.signIn.noSlotsDialog.show();
	}
}

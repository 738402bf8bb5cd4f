/*
 * Positive button of the sign-up no-free-slots dialog. It reads the tempServerActivationId setting
 * and opens the payment dialog for it.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

import com.fenrinia.familysafety.ui.payment.PaymentDialogs;

final class SignUpNoSlotsPurchaseListener implements DialogInterface.OnClickListener {
	final SignUpNoSlotsRunnable owner;

	SignUpNoSlotsPurchaseListener(SignUpNoSlotsRunnable signUpNoSlotsRunnable) {
		this.owner = signUpNoSlotsRunnable;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i1) {
		final String userId = this.owner.signUp.settings.getValue("tempServerActivationId");
		// The last argument is false here, while the sign-in version passes true.
		PaymentDialogs.showPaymentDialog(this.owner.signUp.context, this.owner.signUp.hostActivity, this.owner.signUp.apiClient, userId, false);
	}
}

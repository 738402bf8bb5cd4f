/*
 * Positive button of the sign-in no-free-slots dialog. It reads the tempServerActivationId setting
 * and opens the payment dialog for that id.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

import com.fenrinia.familysafety.ui.payment.PaymentDialogs;

final class SignInNoSlotsPurchaseListener implements DialogInterface.OnClickListener {
	final SignInNoSlotsRunnable owner;

	SignInNoSlotsPurchaseListener(SignInNoSlotsRunnable signInNoSlotsRunnable) {
		this.owner = signInNoSlotsRunnable;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i1) {
		final String userId = this.owner.signIn.settings.getValue("tempServerActivationId");
		// The last argument is true here, while the sign-up version passes false.
		PaymentDialogs.showPaymentDialog(this.owner.signIn.context, this.owner.signIn.hostActivity, this.owner.signIn.apiClient, userId, true);
	}
}

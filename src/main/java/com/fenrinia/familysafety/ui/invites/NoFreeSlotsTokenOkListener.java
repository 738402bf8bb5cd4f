/*
 * OK handler that opens the payment dialogs for the token screen's account and invite service. It
 * passes the activation id saved under "tempServerActivationId" in the screen's prefs, plus false.
 */
package com.fenrinia.familysafety.ui.invites;

import android.content.DialogInterface;

import com.fenrinia.familysafety.ui.payment.PaymentDialogs;

final class NoFreeSlotsTokenOkListener implements DialogInterface.OnClickListener {

	final NoFreeSlotsTokenDialogTask task;

	NoFreeSlotsTokenOkListener(NoFreeSlotsTokenDialogTask task) {
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String actId = task.screen.prefs.get("tempServerActivationId");
		PaymentDialogs.show(task.screen.context, task.screen.account, task.screen.inviteService, actId, false);
	}
}

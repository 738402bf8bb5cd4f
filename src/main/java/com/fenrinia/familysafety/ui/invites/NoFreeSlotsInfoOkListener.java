/*
 * OK handler that reads the activation id stored under "tempServerActivationId" in the info
 * screen's prefs. It opens the payment dialogs with that id, the screen's account and invite
 * service, and false.
 */
package com.fenrinia.familysafety.ui.invites;

import android.content.DialogInterface;

import com.fenrinia.familysafety.ui.payment.PaymentDialogs;

final class NoFreeSlotsInfoOkListener implements DialogInterface.OnClickListener {

	final NoFreeSlotsInfoDialogTask task;

	NoFreeSlotsInfoOkListener(NoFreeSlotsInfoDialogTask task) {
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String actId = task.info.prefs.get("tempServerActivationId");
		PaymentDialogs.show(task.info.context, task.info.account, task.info.inviteService, actId, false);
	}
}

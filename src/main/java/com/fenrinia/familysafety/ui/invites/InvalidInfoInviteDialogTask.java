/*
 * Hides the info screen's progress and explains why the invite is invalid. It picks the expired or
 * not-found message from the controller's status and offers buttons to create a new account or
 * edit the token.
 */
package com.fenrinia.familysafety.ui.invites;

import android.app.AlertDialog;

import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;
import com.fenrinia.gpstracker.R;

final class InvalidInfoInviteDialogTask implements Runnable {

	final InviteInfo info;

	InvalidInfoInviteDialogTask(InviteInfo info) {
		this.info = info;
	}

	@Override
	public final void run() {
		info.hideProgress();

		final String status = info.inviteController.getStatus();
		String errMsg;
		// A null status short-circuits to not found before equals runs. Only the exact string "x"
		// gives the expired message and event, and any other value counts as not found.
		if (status == null || !status.equals("x")) {
			AnalyticsHelper.logEvent("open", "invalidInvitePopup_actSelf");
			errMsg = info.getResources().getString(R.string.invite_alert_invalid_notfound);
		} else {
			errMsg = info.getResources().getString(R.string.invite_alert_invalid_expired);
			AnalyticsHelper.logEvent("open", "expiredInvitePopup_actSelf");
		}

		// Unlike the token variant, this alert is cancelable, so Back can close it without either
		// button.
		new AlertDialog.Builder(info.context)
			.setMessage(errMsg)
			.setCancelable(true)
			.setNegativeButton(info.getResources().getString(R.string.invite_info_new_account),
					new NewAccountInviteListener(this))
			.setPositiveButton(info.getResources().getString(R.string.invite_info_edit_token),
					new EditInviteTokenListener(this))
			.create().show();
	}
}

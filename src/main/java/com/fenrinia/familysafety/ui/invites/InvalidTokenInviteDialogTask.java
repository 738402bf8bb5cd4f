/*
 * Token screen's version of the invalid-invite alert. It hides progress, then chooses the expired
 * or not-found message and analytics event from the controller's status.
 */
package com.fenrinia.familysafety.ui.invites;

import android.app.AlertDialog;

import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;
import com.fenrinia.gpstracker.R;

final class InvalidTokenInviteDialogTask implements Runnable {

	final InviteScreenToken screen;

	InvalidTokenInviteDialogTask(InviteScreenToken screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		screen.hideProgress();

		final String status = screen.inviteController.getStatus();
		String errMsg;
		// A null status goes straight to not found, and only exactly "x" selects the expired
		// branch.
		if (status == null || !status.equals("x")) {
			AnalyticsHelper.logEvent("open", "invalidInvitePopup_actSelf");
			errMsg = screen.getResources().getString(R.string.invite_alert_invalid_notfound);
		} else {
			AnalyticsHelper.logEvent("open", "expiredInvitePopup_actSelf");
			errMsg = screen.getResources().getString(R.string.invite_alert_invalid_expired);
		}

		new AlertDialog.Builder(screen.context)
			.setMessage(errMsg)
			.setCancelable(false)
			.setNeutralButton(screen.getResources().getString(R.string.ok),
						new InvalidTokenInviteDismissListener(this))
			.create().show();
	}
}

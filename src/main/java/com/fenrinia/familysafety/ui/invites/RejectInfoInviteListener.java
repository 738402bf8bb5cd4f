/*
 * Reject handler for the info screen. It sets the status to "c", queues the pending task, then
 * either calls acceptInvite for an external start or logs the click, opens SignUp and finishes.
 */
package com.fenrinia.familysafety.ui.invites;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.fenrinia.familysafety.ui.SignUp;
import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;

final class RejectInfoInviteListener implements View.OnClickListener {

	final InviteInfo info;

	RejectInfoInviteListener(InviteInfo info) {
		this.info = info;
	}

	@Override
	public final void onClick(View v) {
		info.status = "c";

		// The new Handler uses the clicking thread's Looper, so the pending task runs after
		// onClick returns and sees the status set above.
		new Handler().post(info.pendingTask);
		if (info.fromExternal) {
			info.acceptInvite();
		} else {
			AnalyticsHelper.logEvent("clk", "inviteInfo_rejectInviteBtn");
			Intent signUpIntent = new Intent(info.context, SignUp.class);
			signUpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			info.startActivity(signUpIntent);
			info.finish();
		}
	}
}

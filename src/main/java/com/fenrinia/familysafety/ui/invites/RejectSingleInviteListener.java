/*
 * Reject handler for the single-invite screen. It calls rejectInvite first and logs afterwards, so
 * the event is recorded only if rejectInvite returns without throwing.
 */
package com.fenrinia.familysafety.ui.invites;

import android.view.View;

import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;

final class RejectSingleInviteListener implements View.OnClickListener {

	final InviteScreenSingle screen;

	RejectSingleInviteListener(InviteScreenSingle screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(View v) {
		screen.rejectInvite();
		AnalyticsHelper.logEvent("clk", "inviteSingle_rejectInviteBtn");
	}
}

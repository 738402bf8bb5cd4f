/*
 * Handles the accept button of the invite info screen: it logs the tap, then hands over to
 * InviteInfo.acceptInvite, which does the accepting.
 */
package com.fenrinia.familysafety.ui.invites;

import android.view.View;

import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;

final class AcceptInfoInviteListener implements View.OnClickListener {

	final InviteInfo info;

	AcceptInfoInviteListener(InviteInfo info) {
		this.info = info;
	}

	@Override
	public final void onClick(View v) {
		AnalyticsHelper.logEvent("clk", "inviteInfo_acceptInviteBtn");
		info.acceptInvite();
	}
}

/*
 * Click handler for the token screen's accept button. It hides the soft keyboard using the root
 * view's window token, logs the click, then starts acceptance on the screen.
 */
package com.fenrinia.familysafety.ui.invites;

import android.view.View;

import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;

final class AcceptTokenInviteListener implements View.OnClickListener {

	final InviteScreenToken screen;

	AcceptTokenInviteListener(InviteScreenToken screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(View v) {
		GeneralHelper.hideSoftKeyboard(screen.context, screen.rootView.getWindowToken());
		AnalyticsHelper.logEvent("clk", "inviteToken_acceptInviteBtn");
		screen.acceptInvite();
	}
}

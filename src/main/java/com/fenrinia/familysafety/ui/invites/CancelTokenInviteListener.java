/*
 * Click handler for the token screen's cancel button. It logs the click, opens the sign selection
 * activity and finishes the token screen.
 */
package com.fenrinia.familysafety.ui.invites;

import android.content.Intent;
import android.view.View;

import com.fenrinia.familysafety.ui.SelectSign;
import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;

final class CancelTokenInviteListener implements View.OnClickListener {

	final InviteScreenToken screen;

	CancelTokenInviteListener(InviteScreenToken screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(View v) {
		AnalyticsHelper.logEvent("clk", "inviteToken_cancelBtn");
		Intent intent = new Intent(screen, SelectSign.class);
		// CLEAR_TOP removes the activities above an existing SelectSign in the task instead of
		// stacking a second copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		screen.startActivity(intent);
		screen.finish();
	}
}

/*
 * Logs the invite click and starts InviteScreenToken for a result with request code 100, the same
 * code the sign-in and sign-up handlers use.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;
import android.view.View;

import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;
import com.fenrinia.familysafety.ui.invites.InviteScreenToken;

final class SplashInviteClickListener implements View.OnClickListener {
	
	final SplashScreen owner;
	
	SplashInviteClickListener(SplashScreen owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		AnalyticsHelper.logEvent("clk", "selectSign_singInvite");
		
		Intent i = new Intent(owner.activity, InviteScreenToken.class);
		// CLEAR_TOP means an InviteScreenToken already in the task is brought forward with the
		// activities above it removed, rather than stacked a second time.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		owner.activity.startActivityForResult(i, 100);
		// The splash activity's own result is set to 1 right after the launch, whatever the invite
		// screen later returns.
		owner.activity.setResult(1);
	}
}

/*
 * Logs the sign-in click and starts SignIn for a result with request code 100, launched through
 * the splash screen itself rather than owner.activity.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;
import android.view.View;

import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;

final class SplashSignInClickListener implements View.OnClickListener {
	
	final SplashScreen owner;
	
	SplashSignInClickListener(SplashScreen owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		AnalyticsHelper.logEvent("clk", "selectSign_signInBtn");
		Intent i = new Intent(owner.context, SignIn.class);
		owner.startActivityForResult(i, 100);
	}
}

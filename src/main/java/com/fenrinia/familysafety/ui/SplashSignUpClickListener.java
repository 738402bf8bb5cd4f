/*
 * Logs the sign-up click and starts SignUp with request code 100 through the owner; the invite
 * handler uses the same request code.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;
import android.view.View;

import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;

final class SplashSignUpClickListener implements View.OnClickListener {
	
	final SplashScreen owner;
	
	SplashSignUpClickListener(SplashScreen owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		AnalyticsHelper.logEvent("clk", "selectSign_singUpBtn");
		Intent i = new Intent(owner.context, SignUp.class);
		owner.startActivityForResult(i, 100);
	}
}

/*
 * Click handler that logs an analytics click event, then asks AddDevice to send an invite with
 * argument 0; the SMS handler passes 1.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;

final class AddDeviceEmailInviteClickListener implements View.OnClickListener {
	
	final AddDevice owner;
	
	AddDeviceEmailInviteClickListener(AddDevice param) {
		owner = param;
	}
	
	@Override
	public final void onClick(View v) {
		AnalyticsHelper.logEvent("clk", "addDevice_sendInviteByEmail");
		owner.sendInvite(0);
	}
}

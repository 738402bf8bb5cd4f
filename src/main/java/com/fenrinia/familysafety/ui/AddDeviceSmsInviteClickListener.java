/*
 * Click handler that logs the SMS-invite click event before calling AddDevice.sendInvite with 1,
 * where the email handler passes 0.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;

final class AddDeviceSmsInviteClickListener implements View.OnClickListener {
	
	final AddDevice owner;
	
	AddDeviceSmsInviteClickListener(AddDevice param) {
		owner = param;
	}
	
	@Override
	public final void onClick(View v) {
		AnalyticsHelper.logEvent("clk", "addDevice_sendInviteBySms");
		owner.sendInvite(1);
	}
}

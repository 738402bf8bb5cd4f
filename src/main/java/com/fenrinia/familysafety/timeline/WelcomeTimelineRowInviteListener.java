/*
 * Invite button handler for the welcome row; it forwards the click to the holder's
 * onAddDeviceClicked().
 */
package com.fenrinia.familysafety.timeline;

import android.view.View;

final class WelcomeTimelineRowInviteListener implements View.OnClickListener {
	final WelcomeTimelineRow row;

	WelcomeTimelineRowInviteListener(WelcomeTimelineRow row){
		this.row = row;
	}

	@Override
	public final void onClick(View view){
		row.holder.onAddDeviceClicked();
	}
}

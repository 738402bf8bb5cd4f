/*
 * Click handler that calls SendInviteScreen.sendInvite with 40, where the code handler passes 41.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

final class InviteLinkClickListener implements View.OnClickListener {
	final SendInviteScreen screen;

	InviteLinkClickListener(final SendInviteScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(final View view) {
		SendInviteScreen.sendInvite(this.screen, 40);
	}
}

/*
 * Click handler that calls SendInviteScreen.sendInvite with 41, where the link handler passes 40.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

final class InviteCodeClickListener implements View.OnClickListener {
	final SendInviteScreen screen;

	InviteCodeClickListener(final SendInviteScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(View view) {
		SendInviteScreen.sendInvite(this.screen, 41);
	}
}

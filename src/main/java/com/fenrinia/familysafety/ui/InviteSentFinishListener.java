/*
 * Closes the confirmation dialog, marks the map timeline to reload, and finishes the screen with
 * result code 100 for the activity that started it.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class InviteSentFinishListener implements DialogInterface.OnClickListener {
	final SendInviteScreen screen;

	InviteSentFinishListener(final SendInviteScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		MapTimelineFragment.needsRefresh = true;
		this.screen.setResult(100);
		this.screen.finish();
	}
}

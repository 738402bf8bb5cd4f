/*
 * Dialog button handler that only dismisses its own dialog; onClick never reads the stored screen
 * reference.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class InviteCancelDismissListener implements android.content.DialogInterface.OnClickListener {
	final SendInviteScreen screen;

	InviteCancelDismissListener(final SendInviteScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}

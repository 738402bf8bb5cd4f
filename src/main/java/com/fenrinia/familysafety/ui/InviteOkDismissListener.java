/*
 * Dialog button handler whose only effect is to dismiss its dialog; onClick does not use the
 * screen it holds.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class InviteOkDismissListener implements android.content.DialogInterface.OnClickListener {
	final SendInviteScreen screen;

	InviteOkDismissListener(final SendInviteScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}

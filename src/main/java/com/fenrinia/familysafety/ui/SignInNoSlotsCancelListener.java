/*
 * Negative button of the no-free-slots dialog built by SignInNoSlotsRunnable; cancel, unlike
 * dismiss, also runs any cancel listener set on the dialog.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class SignInNoSlotsCancelListener implements DialogInterface.OnClickListener {
	final SignInNoSlotsRunnable owner;

	SignInNoSlotsCancelListener(final SignInNoSlotsRunnable signInNoSlotsRunnable) {
		this.owner = signInNoSlotsRunnable;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();
	}
}

/*
 * Negative button of the no-free-slots dialog from SignUpNoSlotsRunnable; cancel, unlike dismiss,
 * also runs any cancel listener set on the dialog.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class SignUpNoSlotsCancelListener implements DialogInterface.OnClickListener {
	final SignUpNoSlotsRunnable owner;

	SignUpNoSlotsCancelListener(final SignUpNoSlotsRunnable signUpNoSlotsRunnable) {
		this.owner = signUpNoSlotsRunnable;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();
	}
}

/*
 * Neutral OK button of the connection-error dialog from SignUpConnErrorRunnable, which is not
 * cancelable, so this dismiss closes it.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class SignUpConnErrorDismissListener implements DialogInterface.OnClickListener {
	final SignUpConnErrorRunnable owner;

	SignUpConnErrorDismissListener(final SignUpConnErrorRunnable signUpConnErrorRunnable) {
		this.owner = signUpConnErrorRunnable;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}

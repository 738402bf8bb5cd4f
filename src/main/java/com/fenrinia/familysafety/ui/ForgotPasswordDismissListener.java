/*
 * Dialog button handler for the forgot-password screen; any click dismisses the dialog it is
 * attached to.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class ForgotPasswordDismissListener implements DialogInterface.OnClickListener {
	final ForgotPassword parent;

	ForgotPasswordDismissListener(ForgotPassword forgotPass) {
		parent = forgotPass;
	}

	public final void onClick(DialogInterface dialogInterface, int i)
	{
		dialogInterface.dismiss();
	}
}

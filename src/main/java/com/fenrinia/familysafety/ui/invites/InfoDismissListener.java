/*
 * Dialog button handler bound to the info screen. It only dismisses the dialog it is attached to.
 */
package com.fenrinia.familysafety.ui.invites;

import android.content.DialogInterface;

final class InfoDismissListener implements DialogInterface.OnClickListener {

	final InviteInfo info;

	InfoDismissListener(InviteInfo info) {
		this.info = info;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

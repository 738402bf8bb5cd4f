/*
 * Hides the info screen's progress and shows an authentication error alert with no buttons. The
 * builder's default leaves it cancelable, so Back closes it.
 */
package com.fenrinia.familysafety.ui.invites;

import android.app.AlertDialog;

import com.fenrinia.gpstracker.R;

final class InfoAuthErrorDialogTask implements Runnable {

	final InviteInfo info;

	InfoAuthErrorDialogTask(InviteInfo info) {
		this.info = info;
	}

	@Override
	public final void run() {
		info.hideProgress();
		AlertDialog.Builder builder = new AlertDialog.Builder(info.context);
		builder.setTitle(R.string.signin_auth_error_title);
		builder.setMessage(R.string.signin_auth_error_message);
		builder.show();
	}
}

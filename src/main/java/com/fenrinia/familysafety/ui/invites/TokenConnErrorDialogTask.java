/*
 * Hides the token screen's progress and shows a non-cancelable connection error alert. The OK
 * button is the only exit and only dismisses the dialog.
 */
package com.fenrinia.familysafety.ui.invites;

import android.app.AlertDialog;

import com.fenrinia.gpstracker.R;

final class TokenConnErrorDialogTask implements Runnable {

	final InviteScreenToken screen;

	TokenConnErrorDialogTask(InviteScreenToken screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		screen.hideProgress();
		AlertDialog.Builder builder = new AlertDialog.Builder(screen.context);
		builder.setTitle(R.string.signin_conn_error_title);
		builder.setMessage(R.string.signin_conn_error_message);
		builder.setCancelable(false);
		builder.setNeutralButton(screen.getResources().getString(R.string.ok),
				new TokenConnErrorDismissListener(this));
		builder.show();
	}
}

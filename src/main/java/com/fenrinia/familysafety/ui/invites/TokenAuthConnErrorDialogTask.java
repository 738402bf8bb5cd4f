/*
 * Hides the token screen's progress and shows a connection error alert that Back cannot close. Its
 * OK button, handled by TokenAuthConnErrorDismissListener, only dismisses it.
 */
package com.fenrinia.familysafety.ui.invites;

import android.app.AlertDialog;

import com.fenrinia.gpstracker.R;

final class TokenAuthConnErrorDialogTask implements Runnable {

	final InviteScreenToken screen;

	TokenAuthConnErrorDialogTask(InviteScreenToken screen) {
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
				new TokenAuthConnErrorDismissListener(this));
		builder.show();
	}

}

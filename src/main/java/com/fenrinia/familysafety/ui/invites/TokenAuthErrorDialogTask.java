/*
 * Hides the token screen's progress and shows an authentication error alert with no buttons. The
 * builder's default leaves it cancelable, so Back closes it.
 */
package com.fenrinia.familysafety.ui.invites;

import android.app.AlertDialog;

import com.fenrinia.gpstracker.R;

final class TokenAuthErrorDialogTask implements Runnable {

	final InviteScreenToken screen;

	TokenAuthErrorDialogTask(InviteScreenToken screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		screen.hideProgress();
		AlertDialog.Builder builder = new AlertDialog.Builder(screen.context);
		builder.setTitle(R.string.signin_auth_error_title);
		builder.setMessage(R.string.signin_auth_error_message);
		builder.show();
	}
}

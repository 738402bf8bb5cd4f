/*
 * Runs as InviteController.check's follow-up on the token screen and reads the status the
 * controller stored for that check.
 */
package com.fenrinia.familysafety.ui.invites;

import com.fenrinia.familysafety.general.GeneralHelper;

/**
 * The invitations server answered about the typed code and token: a valid invitation goes on to
 * sign this phone up with it; otherwise the invalid (or expired) invitation dialog, or the
 * connection error when the phone is offline.
 */
final class TokenInviteCheckedTask implements Runnable {
	final InviteScreenToken screen;

	TokenInviteCheckedTask(InviteScreenToken screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		// Only "v" proceeds; "i" and null both get a dialog, and the current network state decides
		// which one.
		if ("v".equals(screen.inviteController.getStatus())) {
			// Validation starts on a new thread; the dialogs run on whatever thread runs this
			// task.
			new Thread(new TokenInviteValidationTask(screen)).start();
		} else if (!GeneralHelper.isNetworkConnected(screen.context)) {
			new TokenConnErrorDialogTask(screen).run();
		} else {
			new InvalidTokenInviteDialogTask(screen).run();
		}
	}
}

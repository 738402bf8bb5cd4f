/*
 * Worker-thread body that calls registerInvitedUser with the token screen's code and token. It
 * then posts the result code through the screen's handler, where onResult handles it.
 */
package com.fenrinia.familysafety.ui.invites;

import android.os.Looper;

final class TokenInviteValidationTask implements Runnable {

	final InviteScreenToken screen;

	TokenInviteValidationTask(InviteScreenToken screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		Looper.prepare();
		int result = screen.inviteService.registerInvitedUser(screen.inviteCode, screen.inviteToken);
		screen.handler.post(new TokenInviteValidationResultTask(this, result));
	}
}

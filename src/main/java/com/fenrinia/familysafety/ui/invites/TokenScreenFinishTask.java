/*
 * Runnable wrapper that calls the token screen's finishScreen when it runs.
 */
package com.fenrinia.familysafety.ui.invites;

final class TokenScreenFinishTask implements Runnable {

	final InviteScreenToken screen;

	TokenScreenFinishTask(InviteScreenToken screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		screen.finishScreen();
	}
}

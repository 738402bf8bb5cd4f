/*
 * Runs the accept of the screen it was built with: the InviteScreenToken when one is given,
 * otherwise the InviteInfo.
 */
package com.fenrinia.familysafety.ui.invites;

/**
 * The controller's accept: runs the screen's acceptInvite again.
 */
final class AcceptInviteTask implements Runnable {
	final InviteScreenToken screen;
	final InviteInfo info;

	AcceptInviteTask(InviteScreenToken screen, InviteInfo info) {
		this.screen = screen;
		this.info = info;
	}

	@Override
	public final void run() {
		if (screen != null) {
			screen.acceptInvite();
		} else {
			info.acceptInvite();
		}
	}
}

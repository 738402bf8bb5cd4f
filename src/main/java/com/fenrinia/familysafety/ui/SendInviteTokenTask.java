/*
 * Callback given to the create request in sendInvite; it only forwards to the screen's
 * onTokenReceived.
 */
package com.fenrinia.familysafety.ui;

/**
 * The invitations server created the invitation (main thread).
 */
final class SendInviteTokenTask implements Runnable {
	final SendInviteScreen screen;

	SendInviteTokenTask(final SendInviteScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		this.screen.onTokenReceived();
	}
}

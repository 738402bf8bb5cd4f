/*
 * Starts the token screen's device registration on a new thread running TokenApiClientInitTask, so
 * the caller does not wait for it.
 */
package com.fenrinia.familysafety.ui.invites;

final class TokenApiInitTask implements Runnable {

	final InviteScreenToken screen;

	TokenApiInitTask(InviteScreenToken screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		Thread gcmReg = new Thread(new TokenApiClientInitTask(this));
		gcmReg.start();
	}
}

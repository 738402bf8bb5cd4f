package com.fenrinia.familysafety.ui.invites;

/**
 * Runnable that asks the info screen to validate the invite again.
 */
final class InfoCallTask implements Runnable {

	final InviteInfo info;

	InfoCallTask(InviteInfo info) {
		this.info = info;
	}

	@Override
	public final void run() {
		info.validateAgain();
	}
}

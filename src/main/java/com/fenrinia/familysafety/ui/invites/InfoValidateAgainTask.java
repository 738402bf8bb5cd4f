/*
 * Serves as InviteInfo's finishTask and calls validateAgain, which offers a new validation unless
 * the screen is finishing.
 */
package com.fenrinia.familysafety.ui.invites;

/**
 * Runnable that asks the info screen to validate the invite again.
 */
final class InfoValidateAgainTask implements Runnable {

	final InviteInfo info;

	InfoValidateAgainTask(InviteInfo info) {
		this.info = info;
	}

	@Override
	public final void run() {
		info.validateAgain();
	}
}

/*
 * Passes a status fixed at construction to InviteController.onAnswer; three of these, built with
 * "v", "i" and null, are the manager's answer callbacks.
 */
package com.fenrinia.familysafety.ui.invites;

/**
 * The invitations server answered (a callback of InvitationManager, on the main thread).
 */
final class InviteAnswerTask implements Runnable {
	final InviteController controller;
	final String status;

	InviteAnswerTask(InviteController controller, String status) {
		this.controller = controller;
		this.status = status;
	}

	@Override
	public final void run() {
		controller.onAnswer(status);
	}
}

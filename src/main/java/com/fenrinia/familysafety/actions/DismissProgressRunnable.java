/*
 * Failure callback for sendInvitation's request; running it only hides the manager's progress
 * dialog.
 */
package com.fenrinia.familysafety.actions;

final class DismissProgressRunnable implements Runnable {

	final InviteManager manager;

	DismissProgressRunnable(InviteManager m) {

		this.manager = m;
	}

	@Override
	public final void run() {

		this.manager.hideProgress();
	}
}

/*
 * Cancel callback for sendInvitation's request; running it only hides the manager's progress
 * dialog.
 */
package com.fenrinia.familysafety.actions;

final class CloseProgressRunnable implements Runnable {

	final InviteManager manager;

	CloseProgressRunnable(InviteManager m) {

		this.manager = m;
	}

	@Override
	public final void run() {

		this.manager.hideProgress();
	}
}

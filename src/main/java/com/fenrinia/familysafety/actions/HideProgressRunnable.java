/*
 * Second callback of sendInvitation's request; running it only hides the manager's progress
 * dialog.
 */
package com.fenrinia.familysafety.actions;

final class HideProgressRunnable implements Runnable {

	final InviteManager manager;

	HideProgressRunnable(InviteManager m) {

		this.manager = m;
	}

	@Override
	public final void run() {

		this.manager.hideProgress();
	}
}

/*
 * Starts the info screen's registration on a new thread that runs InfoApiClientInitTask.
 */
package com.fenrinia.familysafety.ui.invites;

final class InfoApiInitTask implements Runnable {

	final InviteInfo info;

	InfoApiInitTask(InviteInfo info) {
		this.info = info;
	}

	@Override
	public final void run() {
		Thread gcmReg = new Thread(new InfoApiClientInitTask(this));
		gcmReg.start();
	}

}

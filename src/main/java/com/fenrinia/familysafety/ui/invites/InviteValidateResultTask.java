/*
 * Carries a registration result code to the info screen's onResult when posted to its handler.
 */
package com.fenrinia.familysafety.ui.invites;

final class InviteValidateResultTask implements Runnable {

	final InviteValidateTask task;
	final int resultCode;

	InviteValidateResultTask(InviteValidateTask task, int resultCode) {
		this.task = task;
		this.resultCode = resultCode;
	}

	@Override
	public final void run() {
		task.info.onResult(resultCode);
	}
}

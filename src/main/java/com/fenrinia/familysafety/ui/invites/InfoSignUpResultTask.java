/*
 * Carries one sign-up result code from InfoSignUpTask's thread to InviteInfo.onResult; because it
 * is posted through the screen's handler, it runs on that handler's thread.
 */
package com.fenrinia.familysafety.ui.invites;

final class InfoSignUpResultTask implements Runnable {

	final InfoSignUpTask task;
	final int resultCode;

	InfoSignUpResultTask(InfoSignUpTask task, int resultCode) {
		this.task = task;
		this.resultCode = resultCode;
	}

	@Override
	public final void run() {
		// The sign-up result reaches onResult, the same entry point that validation results use.
		task.info.onResult(resultCode);
	}
}

/*
 * Hands a registration result code from the worker thread to the token screen's onResult, on the
 * thread that owns the screen's handler.
 */
package com.fenrinia.familysafety.ui.invites;

final class TokenInviteValidationResultTask implements Runnable {

	final TokenInviteValidationTask task;
	final int resultCode;

	TokenInviteValidationResultTask(TokenInviteValidationTask task, int resultCode) {
		this.task = task;
		this.resultCode = resultCode;
	}

	@Override
	public final void run() {
		task.screen.onResult(resultCode);
	}
}

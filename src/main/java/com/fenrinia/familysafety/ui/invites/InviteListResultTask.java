package com.fenrinia.familysafety.ui.invites;

final class InviteListResultTask implements Runnable {

	final InviteListLoadTask task;
	final int resultCode;

	InviteListResultTask(InviteListLoadTask task, int resultCode) {
		this.task = task;
		this.resultCode = resultCode;
	}

	@Override
	public final void run() {
		// The load count reaches onResult, the same entry point that validation results use.
		task.info.onResult(resultCode);
	}
}

/*
 * Replaces the info screen's progress dialog message with the string for the given resource id,
 * resolved through the screen's context.
 */
package com.fenrinia.familysafety.ui.invites;

final class SetInfoProgressMessageTask implements Runnable {

	final InviteInfo info;
	final int messageResId;

	SetInfoProgressMessageTask(InviteInfo info, int messageResId) {
		this.info = info;
		this.messageResId = messageResId;
	}

	@Override
	public final void run() {
		info.progressDialog.setMessage(info.context.getResources().getString(messageResId));
	}
}

/*
 * Replaces the token screen's progress dialog message with the string for the given resource id,
 * resolved through the screen's context.
 */
package com.fenrinia.familysafety.ui.invites;

final class SetTokenProgressMessageTask implements Runnable {
	
	final InviteScreenToken screen;
	final int messageResId;
	
	SetTokenProgressMessageTask(InviteScreenToken screen, int messageResId) {
		this.screen = screen;
		this.messageResId = messageResId;
	}
	
	@Override
	public final void run() {
		screen.progressDialog.setMessage(screen.context.getResources().getString(messageResId));
	}
}

/*
 * Runs as the follow-up of InviteController.check and reads the status the controller has just
 * stored for InviteInfo.
 */
package com.fenrinia.familysafety.ui.invites;

import com.fenrinia.familysafety.general.GeneralHelper;

/**
 * The invitations server answered about the invitation: a valid one goes on to sign up with it
 * (with the typed e-mail and password when coming from sign-up); otherwise the invalid (or
 * expired) invitation dialog, or the connection error when the phone is offline.
 */
final class InfoInviteCheckedTask implements Runnable {
	final InviteInfo info;

	InfoInviteCheckedTask(InviteInfo info) {
		this.info = info;
	}

	@Override
	public final void run() {
		// Only "v" goes ahead; a null or "i" status ends in a dialog, and whether the phone is
		// online at this moment decides which one.
		if ("v".equals(info.inviteController.getStatus())) {
			if (info.fromExternal) {
				// Both next steps run on new threads; the sign-up task sends its result back
				// through the screen's handler.
				new Thread(new InviteValidateTask(info)).start();
			} else {
				new Thread(new InfoSignUpTask(info)).start();
			}
		} else if (!GeneralHelper.isNetworkConnected(info.context)) {
			new InfoConnErrorDialogTask(info).run();
		} else {
			new InvalidInfoInviteDialogTask(info).run();
		}
	}
}

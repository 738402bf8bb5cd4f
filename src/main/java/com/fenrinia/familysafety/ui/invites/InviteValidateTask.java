/*
 * Worker-thread body that calls registerInvitedUser with the info screen's code and token, then
 * posts the result code through the screen's handler.
 */
package com.fenrinia.familysafety.ui.invites;

import android.os.Looper;

final class InviteValidateTask implements Runnable {

	final InviteInfo info;

	InviteValidateTask(InviteInfo info) {
		this.info = info;
	}

	@Override
	public final void run() {
		Looper.prepare();
		int result = info.inviteService.registerInvitedUser(info.inviteCode, info.inviteToken);
		info.handler.post(new InviteValidateResultTask(this, result));
	}
}

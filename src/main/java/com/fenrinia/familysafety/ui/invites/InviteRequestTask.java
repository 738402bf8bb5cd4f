/*
 * Sends the info screen's invite code, token and current status to an invitation manager created
 * with null for its other three arguments.
 */
package com.fenrinia.familysafety.ui.invites;

import com.brarinix.fenrinia.api.invitation.InvitationManagerFactory;

final class InviteRequestTask implements Runnable {

	final InviteInfo info;

	InviteRequestTask(InviteInfo info) {
		this.info = info;
	}

	@Override
	public final void run() {
		getClass().getName();
		InvitationManagerFactory.create(info.context, null, null, null)
				.createWithNewStatus(info.inviteCode, info.inviteToken, info.status);
	}

}

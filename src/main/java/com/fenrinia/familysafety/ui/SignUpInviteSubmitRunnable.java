/*
 * Runs on the thread started by SignUpInviteRunnable and submits a registration with the email,
 * the password, and the invite id and code. The screen's four result tasks are passed to
 * registerNewUserAsync.
 */
package com.fenrinia.familysafety.ui;

import java.util.ArrayList;
import java.util.List;

final class SignUpInviteSubmitRunnable implements Runnable {
	final SignUpInviteRunnable owner;

	SignUpInviteSubmitRunnable(final SignUpInviteRunnable signUpInviteRunnable) {
		this.owner = signUpInviteRunnable;
	}

	@Override
	public final void run() {
		// The id goes in before the code, in the same order SignUpRegisterRunnable uses.
		final List invites = new ArrayList<>();
		invites.add(this.owner.signUp.inviteId);
		invites.add(this.owner.signUp.inviteCode);
		this.owner.signUp.apiClient.registerNewUserAsync(this.owner.signUp.emailEdit.getText().toString(), this.owner.signUp.passwordEdit.getText().toString(),
				invites, this.owner.signUp.inviteSuccessTask, this.owner.signUp.inviteConnErrorTask, this.owner.signUp.inviteAuthErrorTask, this.owner.signUp.inviteNoSlotsTask);
	}
}

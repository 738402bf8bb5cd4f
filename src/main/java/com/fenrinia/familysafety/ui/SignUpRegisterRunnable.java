/*
 * Performs the blocking registration with the email, the password and any invite data, then posts
 * the result back through signUp.handler.
 */
package com.fenrinia.familysafety.ui;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

final class SignUpRegisterRunnable implements Runnable {
	final SignUp signUp;

	SignUpRegisterRunnable(final SignUp signUp) {
		this.signUp = signUp;
	}

	@Override
	public final void run() {
		int authResult;
		// Looper.prepare throws if this thread already has a looper, so this must run on a new
		// thread.
		Looper.prepare();
		final List invites = new ArrayList<>();
		// If either value is null the list stays empty, so a half-filled invite is never sent.
		if (this.signUp.inviteCode != null && this.signUp.inviteId != null) {
			invites.add(this.signUp.inviteId);
			invites.add(this.signUp.inviteCode);
		}
		authResult = this.signUp.apiClient.registerNewUserWithData(this.signUp.emailEdit.getText().toString(), this.signUp.passwordEdit.getText().toString(), invites);
		this.signUp.handler.post(new SignUpRegisterResultRunnable(this, authResult));
	}
}

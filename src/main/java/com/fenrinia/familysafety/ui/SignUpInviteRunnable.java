package com.fenrinia.familysafety.ui;

final class SignUpInviteRunnable implements Runnable {
	final SignUp signUp;

	SignUpInviteRunnable(final SignUp signUp) {
		this.signUp = signUp;
	}

	@Override
	public final void run() {
		// The detailed registration runs on the handler's thread, not on the caller's.
		this.signUp.handler.post(new SignUpInviteSubmitRunnable(this));
	}
}

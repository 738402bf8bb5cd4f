package com.fenrinia.familysafety.ui;

final class SignUpInviteRunnable implements Runnable {
	final SignUp signUp;

	SignUpInviteRunnable(final SignUp signUp) {
		this.signUp = signUp;
	}

	@Override
	public final void run() {
		// The detailed registration is a network call, so it runs on a thread of its own.
		new Thread(new SignUpInviteSubmitRunnable(this)).start();
	}
}

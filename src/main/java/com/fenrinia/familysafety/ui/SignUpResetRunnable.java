package com.fenrinia.familysafety.ui;

/**
 * Runnable that advances the sign-up flow through goNext, with no checks.
 */
final class SignUpResetRunnable implements Runnable {
	
	final SignUp owner;
	
	SignUpResetRunnable(SignUp param) {
		owner = param;
	}
	
	@Override
	public final void run() {
		owner.goNext();
	}
}

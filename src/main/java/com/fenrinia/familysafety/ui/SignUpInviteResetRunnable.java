package com.fenrinia.familysafety.ui;

/**
 * Runnable that ends the invite flow through finishInvite.
 */
final class SignUpInviteResetRunnable implements Runnable {
	
	final SignUp owner;
	
	SignUpInviteResetRunnable(SignUp param) {
		owner = param;
	}
	
	@Override
	public final void run() {
		owner.finishInvite();
	}
}

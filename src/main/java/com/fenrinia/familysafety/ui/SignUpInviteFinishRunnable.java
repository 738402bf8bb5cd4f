/*
 * Wraps SignUp.finishInvite in a Runnable so it can be posted or run later; it holds only its
 * owner.
 */
package com.fenrinia.familysafety.ui;

/**
 * Runnable that ends the invite flow through finishInvite.
 */
final class SignUpInviteFinishRunnable implements Runnable {
	
	final SignUp owner;
	
	SignUpInviteFinishRunnable(SignUp owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		owner.finishInvite();
	}
}

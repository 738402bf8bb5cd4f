/*
 * Wraps SignUp.goNext in a Runnable so it can be posted or run later; it holds only its owner.
 */
package com.fenrinia.familysafety.ui;

/**
 * Runnable that advances the sign-up flow through goNext, with no checks.
 */
final class SignUpGoNextRunnable implements Runnable {
	
	final SignUp owner;
	
	SignUpGoNextRunnable(SignUp owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		owner.goNext();
	}
}

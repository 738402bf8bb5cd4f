/*
 * Passes the result code from SignUpRegisterRunnable to SignUp.onSignUpResult on the thread that
 * owns signUp.handler.
 */
package com.fenrinia.familysafety.ui;

final class SignUpRegisterResultRunnable implements Runnable {
	final SignUpRegisterRunnable owner;
	final int result;

	SignUpRegisterResultRunnable(final SignUpRegisterRunnable signUpRegisterRunnable, final int result) {
		this.owner = signUpRegisterRunnable;
		this.result = result;
	}

	@Override
	public final void run() {
		this.owner.signUp.onSignUpResult(this.result);
	}
}

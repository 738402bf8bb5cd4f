/*
 * Carries the integer returned by the sign-in call to SignIn.onSignInResult, after
 * SignInAuthRunnable posts it through the screen's handler.
 */
package com.fenrinia.familysafety.ui;

final class SignInAuthResultRunnable implements Runnable {
	final SignInAuthRunnable owner;
	final int result;

	SignInAuthResultRunnable(final SignInAuthRunnable signInAuthRunnable, final int result) {
		this.owner = signInAuthRunnable;
		this.result = result;
	}

	@Override
	public final void run() {
		this.owner.signIn.onSignInResult(this.result);
	}
}

/*
 * Performs the blocking sign-in call with the email and password fields and hands the result back
 * through signIn.handler.
 */
package com.fenrinia.familysafety.ui;

import android.os.Looper;

final class SignInAuthRunnable implements Runnable {
	final SignIn signIn;

	SignInAuthRunnable(final SignIn signIn) {
		this.signIn = signIn;
	}

	@Override
	public final void run() {
		// Looper.prepare throws if this thread already has a looper, so this must run on a new
		// thread.
		Looper.prepare();
		final int authResult = this.signIn.apiClient.registerExistentUser(this.signIn.emailEdit.getText().toString(), this.signIn.passwordEdit.getText().toString());
		this.signIn.handler.post(new SignInAuthResultRunnable(this, authResult));
	}
}

/*
 * Keeps SignIn.passwordValid up to date with the password field and enables the sign-in button
 * only when emailValid is also true.
 */
package com.fenrinia.familysafety.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class SignInPasswordLengthWatcher implements TextWatcher {
	final SignIn signIn;

	SignInPasswordLengthWatcher(final SignIn signIn) {
		this.signIn = signIn;
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

	@Override
	public final void afterTextChanged(final Editable s) {
		// Six characters is the minimum: "abcde" disables the button, while "abcdef" sets
		// passwordValid and enables the button if emailValid is true.
		if (s.toString().length() >= 6) {
			this.signIn.passwordValid = true;
			if (this.signIn.passwordValid && this.signIn.emailValid) {
				this.signIn.signInButton.setEnabled(true);
			}
		} else {
			this.signIn.passwordValid = false;
			this.signIn.signInButton.setEnabled(false);
		}
	}
}

/*
 * Checks the email field with TimeUtils.isValidEmail after each edit and keeps SignIn.emailValid
 * up to date. SignInPasswordLengthWatcher maintains passwordValid in the same way, and either
 * watcher disables the button as soon as its own field fails.
 */
package com.fenrinia.familysafety.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.brarinix.fenrinia.api.util.TimeUtils;

/**
 * Enables the sign-in button once this field and the password are both valid
 */
final class SignInEmailWatcher implements TextWatcher {
	final SignIn signIn;

	SignInEmailWatcher(final SignIn signIn) {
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
		if (TimeUtils.isValidEmail(s.toString())) {
			this.signIn.emailValid = true;
			// When the password is not valid yet, the button is left as it is.
			if (this.signIn.passwordValid && this.signIn.emailValid) {
				this.signIn.signInButton.setEnabled(true);
			}
		} else {
			this.signIn.emailValid = false;
			this.signIn.signInButton.setEnabled(false);
		}
	}
}

/*
 * Shows the password as plain text while showPasswordCheck is checked and masks it again when it
 * is unchecked, by swapping the transformation method on passwordDisplay.
 */
package com.fenrinia.familysafety.ui;

import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

/**
 * Keep track of toggle changes to set masking as needed
 */
final class SignInShowPasswordListener implements CompoundButton.OnCheckedChangeListener {
	final SignIn signIn;

	SignInShowPasswordListener(final SignIn signIn) {
		this.signIn = signIn;
	}

	@Override
	public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		if (this.signIn.showPasswordCheck.isChecked()) {
			// A null transformation method displays the raw characters.
			this.signIn.passwordDisplay.setTransformationMethod(null);
		} else {
			this.signIn.passwordDisplay.setTransformationMethod(new PasswordTransformationMethod());
		}
	}
}

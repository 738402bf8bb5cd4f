/*
 * Ties the sign-up button's enabled state to a checkbox: checking it enables the button,
 * unchecking it disables the button, and nothing happens while the button is null.
 */
package com.fenrinia.familysafety.ui;

import android.widget.CompoundButton;

final class SignUpEnableToggleListener implements CompoundButton.OnCheckedChangeListener {
	final SignUp signUp;

	SignUpEnableToggleListener(final SignUp signUp) {
		this.signUp = signUp;
	}

	@Override
	public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		if (this.signUp.signUpButton != null) {
			if (isChecked) {
				this.signUp.signUpButton.setEnabled(true);
			} else {
				this.signUp.signUpButton.setEnabled(false);
			}
		}
	}
}

/*
 * Forwards every finished edit of the retyped-password field to SignUp.onRetypePasswordChanged; it
 * keeps no state of its own, so comparing it with the password is done in SignUp.
 */
package com.fenrinia.familysafety.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class SignUpRetypePasswordWatcher implements TextWatcher {
	final SignUp signUp;

	SignUpRetypePasswordWatcher(final SignUp signUp) {
		this.signUp = signUp;
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

	@Override
	public final void afterTextChanged(final Editable s) {
		// Defers to the screen after every edit. The before and during callbacks are left empty on
		// purpose.
		this.signUp.onRetypePasswordChanged();
	}
}

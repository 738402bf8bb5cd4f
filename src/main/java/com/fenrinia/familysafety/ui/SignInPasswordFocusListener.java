/*
 * Clears the password hint while the field has focus. On focus loss it restores the hint only if
 * the field is still empty, so an empty field keeps its label.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.gpstracker.R;

final class SignInPasswordFocusListener implements View.OnFocusChangeListener {
	final SignIn signIn;

	SignInPasswordFocusListener(final SignIn signIn) {
		this.signIn = signIn;
	}

	@Override
	public final void onFocusChange(final View focusView, final boolean hasFocus) {
		if (hasFocus) {
			this.signIn.passwordEdit.setHint("");
		} else if (this.signIn.passwordEdit.getText().length() <= 0) {
			this.signIn.passwordEdit.setHint(this.signIn.getResources().getString(R.string.password));
		}
	}
}

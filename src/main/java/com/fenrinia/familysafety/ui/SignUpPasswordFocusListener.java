/*
 * Clears the password hint while the field has focus. On focus loss it restores the hint only if
 * the field is still empty, so an empty field keeps its label.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.gpstracker.R;

final class SignUpPasswordFocusListener implements View.OnFocusChangeListener {
	final SignUp signUp;

	SignUpPasswordFocusListener(final SignUp signUp) {
		this.signUp = signUp;
	}

	@Override
	public final void onFocusChange(final View focusView, final boolean hasFocus) {
		if (hasFocus) {
			this.signUp.passwordEdit.setHint("");
		} else if (this.signUp.passwordEdit.getText().length() <= 0) {
			this.signUp.passwordEdit.setHint(this.signUp.getResources().getString(R.string.password));
		}
	}
}

/*
 * Starts ForgotPassword from the SignIn screen when the link is clicked.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;
import android.view.View;

/**
 * Opens the forgot-password screen
 */
final class SignInForgotPasswordListener implements View.OnClickListener {
	final SignIn signIn;

	SignInForgotPasswordListener(final SignIn signIn) {
		this.signIn = signIn;
	}

	@Override
	public final void onClick(final View view) {
		final Intent forgotPasswordIntent = new Intent(this.signIn.context, ForgotPassword.class);
		// FLAG_ACTIVITY_NO_HISTORY removes ForgotPassword from the back stack once the user leaves
		// it, so pressing Back later does not return to it.
		forgotPasswordIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		this.signIn.startActivity(forgotPasswordIntent);
	}
}

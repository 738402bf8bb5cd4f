/*
 * Handles the sign-in button by hiding the keyboard and stopping with a no-connection dialog when
 * offline. Otherwise it shows a blocking progress dialog and calls startSignIn. The error,
 * no-slots and device-setup runnables later close that same progressDialog field.
 */
package com.fenrinia.familysafety.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.gpstracker.R;

final class SignInLoginClickListener implements View.OnClickListener {
	final SignIn signIn;

	SignInLoginClickListener(final SignIn signIn) {
		this.signIn = signIn;
	}

	@Override
	public final void onClick(View view) {
		((InputMethodManager) this.signIn.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(this.signIn.passwordEdit.getApplicationWindowToken(), 0);
		// Network is checked before the progress dialog is created, so an offline tap leaves no
		// spinner on screen.
		if (!GeneralHelper.isNetworkConnected(this.signIn.context)) {
			SignIn.showNoConnectionDialog(this.signIn);
			return;
		}
		this.signIn.progressDialog = new ProgressDialog(this.signIn.context);
		this.signIn.progressDialog.setMessage(this.signIn.getString(R.string.signin_progress_message));
		// Back and taps outside cannot close the dialog, so it stays until code dismisses it.
		this.signIn.progressDialog.setCancelable(false);
		this.signIn.progressDialog.setCanceledOnTouchOutside(false);
		this.signIn.progressDialog.show();
		this.signIn.startSignIn();
	}
}

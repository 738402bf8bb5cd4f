/*
 * Submit handler for sign-up that runs three guards, saves the credentials, hides the keyboard,
 * shows a blocking progress dialog and then calls submitSignUp.
 */
package com.fenrinia.familysafety.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.gpstracker.R;

final class SignUpSubmitClickListener implements View.OnClickListener {
	
	final SignUp owner;
	
	SignUpSubmitClickListener(SignUp owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		
		ProgressDialog progressDialog = owner.progressDialog;
		// A progress dialog that is still showing means a submit is already under way, so repeated
		// taps stop here.
		if (progressDialog != null && progressDialog.isShowing()) {
			return;
		}
		
		if (!GeneralHelper.isNetworkConnected(owner.activity)) {
			owner.showNetworkError();
			return;
		}
		
		if (!owner.validateInputs()) {
			return;
		}
		
		// The typed email is saved with the invite token before the request, and submitSignUp runs
		// last, after this state and the dialog are in place.
		owner.session.saveCredentials(owner.emailInput.getText().toString(), owner.inviteData.inviteToken);
		
		InputMethodManager imm = (InputMethodManager) owner.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(owner.contentView.getApplicationWindowToken(), 0);
		
		owner.progressDialog = new ProgressDialog(owner.activity);
		owner.progressDialog.setMessage(owner.getString(R.string.signin_progress_message));
		owner.progressDialog.setCancelable(false);
		// Neither back nor an outside touch closes the dialog, so it stays up until other code
		// dismisses it.
		owner.progressDialog.setCanceledOnTouchOutside(false);
		owner.progressDialog.show();
		owner.submitSignUp();
	}
}

/*
 * Starts a password-recovery request from the forgot-password screen's submit button. Without a
 * network connection it shows the screen's network error. Otherwise it reads the email field,
 * shows a cancelable progress dialog and runs the request on a new thread.
 */
package com.fenrinia.familysafety.ui;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.gpstracker.R;

final class ForgotPasswordSubmitListener implements View.OnClickListener {
	final ForgotPassword parent;

	ForgotPasswordSubmitListener(ForgotPassword parent) {
		this.parent = parent;
	}

	public final void onClick(View v) {
		if (!GeneralHelper.isNetworkConnected(parent.context)) {
			parent.showNetworkError();
			return;
		}
		EditText etEmail = (EditText) parent.findViewById(R.id.etLogin);
		if (etEmail != null) {
			String email = etEmail.getText().toString();
			// An empty email does nothing: no dialog, no thread and no message.
			if (!TextUtils.isEmpty(email)) {
				// The dialog is stored on the screen so the result runnables can dismiss it when
				// the request ends.
				parent.progressDialog = new ProgressDialog(parent.context);
				parent.progressDialog.setMessage(parent.getString(R.string.getting_data_from_server));
				parent.progressDialog.setCancelable(true);
				parent.progressDialog.show();
				PasswordRecoveryRunnable r = new PasswordRecoveryRunnable(this, email);
				Thread t = new Thread(r);
				t.start();
			}
		}
	}
}

/*
 * Shows the forgot-password form and hands the submit click to ForgotPasswordSubmitListener, which
 * gets this activity. showNetworkError builds the connection-error dialog, keeps it in alertDialog
 * and gives its OK button a ForgotPasswordDismissListener.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.fenrinia.gpstracker.R;

/**
 * Asks the server to send a password-recovery e-mail for the address typed in etLogin.
 */
public class ForgotPassword extends Activity {

	Context context;
	ProgressDialog progressDialog;
	AlertDialog alertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_password);
		context = this;
		findViewById(R.id.btnSubmit).setOnClickListener(new ForgotPasswordSubmitListener(this));
	}

	void showNetworkError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.signin_conn_error_title);
		builder.setMessage(R.string.signin_conn_error_message);
		builder.setNeutralButton(R.string.ok, new ForgotPasswordDismissListener(this));
		// Each call replaces the reference, so alertDialog always holds the latest error dialog.
		alertDialog = builder.create();
		alertDialog.show();
	}
}

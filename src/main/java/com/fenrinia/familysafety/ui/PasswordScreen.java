/*
 * Activity with a password field and two buttons whose listeners call back into it. passwordOk
 * opens Main and closes this screen, and showErrorDialog shows a wrong-password message with a
 * single button handled by PasswordCancelListener.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.fenrinia.gpstracker.R;

/**
 * The start-screen password: the app opens only after the password is typed; the panic button
 * works without it.
 */
public class PasswordScreen extends Activity {

	Context context;
	EditText passwordField;
	/**
	 * Holds the dialog from the most recent showErrorDialog call; each call replaces it.
	 */
	AlertDialog errorDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_screen);
		context = this;
		passwordField = (EditText) findViewById(R.id.etPassword);
		findViewById(R.id.btnAccess).setOnClickListener(new PasswordAccessClickListener(this));
		findViewById(R.id.btnPanic).setOnClickListener(new PasswordPanicClickListener(this));
	}

	void passwordOk() {
		startActivity(new Intent(context, Main.class));
		// finish removes this screen from the back stack, so Back from Main does not return to the
		// password prompt.
		finish();
	}

	void showErrorDialog() {
		// A new dialog is built on each wrong attempt rather than reused.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.app_name);
		builder.setMessage(R.string.password_wrong);
		builder.setNegativeButton(R.string.ok, new PasswordCancelListener(this));
		errorDialog = builder.create();
		errorDialog.show();
	}
}

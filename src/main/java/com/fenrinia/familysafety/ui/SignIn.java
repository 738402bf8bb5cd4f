/*
 * The field listeners decide when the sign-in button turns on. startSignIn runs SignInAuthRunnable
 * on a new thread, and the result code reaches onSignInResult, which picks one runnable per
 * outcome. Success leads to device setup, and this screen closes when that returns 1. Every
 * activity result is passed to PaymentDialogs first.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.brarinix.fenrinia.api.config.Settings;
import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.fenrinia.familysafety.general.DeviceRegistrar;
import com.fenrinia.familysafety.ui.payment.PaymentDialogs;
import com.fenrinia.gpstracker.R;

/**
 * Signs an existing account in on this phone, then hands on to DeviceSetup.
 */
public class SignIn extends Activity {

	Context context;
	Activity hostActivity;
	/** Main-thread handler: the sign-in thread posts its result here. */
	Handler handler;
	DeviceRegistrar apiClient;
	Settings settings;
	ProgressDialog progressDialog;
	AlertDialog errorDialog;
	AlertDialog noSlotsDialog;
	EditText emailEdit;
	/** passwordEdit and passwordDisplay are the one password field. */
	EditText passwordEdit;
	EditText passwordDisplay;
	CompoundButton showPasswordCheck;
	View signInButton;
	boolean emailValid;
	boolean passwordValid;
	/**
	 * Request code that the device-setup launch must use, so onActivityResult can tell its result
	 * apart from others.
	 */
	int deviceSetupRequestCode = 101;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signin);
		context = this;
		hostActivity = this;
		handler = new Handler();
		apiClient = new DeviceRegistrar(getApplicationContext());
		// Both use the application context rather than this activity.
		settings = SettingsFactory.create(getApplicationContext());

		emailEdit = (EditText) findViewById(R.id.etLogin);
		passwordEdit = (EditText) findViewById(R.id.etPassword);
		passwordDisplay = passwordEdit;
		showPasswordCheck = (CompoundButton) findViewById(R.id.cbShowPassword);
		signInButton = findViewById(R.id.btnSignIn);
		// Enabled once the e-mail is valid and the password has six characters.
		signInButton.setEnabled(false);

		emailEdit.addTextChangedListener(new SignInEmailWatcher(this));
		passwordEdit.addTextChangedListener(new SignInPasswordLengthWatcher(this));
		passwordEdit.setOnFocusChangeListener(new SignInPasswordFocusListener(this));
		showPasswordCheck.setOnCheckedChangeListener(new SignInShowPasswordListener(this));
		signInButton.setOnClickListener(new SignInLoginClickListener(this));
		findViewById(R.id.tvForgotPassword).setOnClickListener(new SignInForgotPasswordListener(this));
	}

	void startSignIn() {
		new Thread(new SignInAuthRunnable(this)).start();
	}

	/** Runs on the UI thread with DeviceRegistrar's code: 1 OK, 2 incomplete, 3 failed, 4 canceled. */
	void onSignInResult(int result) {
		switch (result) {
		case 1:
			new SignInDeviceSetupRunnable(this).run();
			break;
		case 3:
			new SignInAuthErrorRunnable(this).run();
			break;
		case 4:
			// the account has no free device slot for this phone
			new SignInNoSlotsRunnable(this).run();
			break;
		// Code 2 and any unknown code fall through to the connection-error handler.
		default:
			new SignInConnErrorRunnable(this).run();
			break;
		}
	}

	static void showNoConnectionDialog(SignIn signIn) {
		AlertDialog.Builder builder = new AlertDialog.Builder(signIn.context);
		builder.setTitle(R.string.signin_conn_error_title);
		builder.setMessage(R.string.signin_conn_error_message);
		builder.setNeutralButton(R.string.ok, new SignInDismissListener(signIn));
		// Kept in errorDialog so the dialog can still be reached after it is shown.
		signIn.errorDialog = builder.create();
		signIn.errorDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Payment results are forwarded before the device-setup check, whatever the request code.
		PaymentDialogs.onActivityResult(requestCode, resultCode, data);
		// Device setup went on to the main screen.
		if (requestCode == deviceSetupRequestCode && resultCode == 1) {
			finish();
		}
	}
}

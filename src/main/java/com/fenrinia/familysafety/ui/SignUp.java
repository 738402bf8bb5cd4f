/*
 * Two paths share one form. Plain sign-up: onEmailChanged, onPasswordChanged and
 * onRetypePasswordChanged refresh the button; submitSignUp checks the e-mail once; goNext
 * registers on a new thread, and the result code comes back to onSignUpResult. Invite sign-up:
 * submitInvite validates, sets awaitingInvite and runs SignUpInviteRunnable, whose four outcome
 * tasks are wrapped by onUiThread. Either success leads to device setup, and the screen closes
 * when that returns 1.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.brarinix.fenrinia.api.config.Settings;
import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.brarinix.fenrinia.api.util.TimeUtils;
import com.fenrinia.familysafety.general.DeviceRegistrar;
import com.fenrinia.familysafety.ui.payment.PaymentDialogs;
import com.fenrinia.gpstracker.R;

/**
 * Creates a new account: e-mail, password typed twice and the terms box; then DeviceSetup. A
 * sign-up that answers an invite (extras inviteToken, inviteCode, destName, profile, inviteEmail,
 * invitePhotoUrl, invitePhoneNumber) also offers to join with it or to open it in InviteInfo.
 */
public class SignUp extends Activity {

	/** context, activity and hostActivity are this screen. */
	Context context;
	Activity activity;
	Activity hostActivity;
	/** Main-thread handler: the sign-up thread posts its result here. */
	Handler handler;
	DeviceRegistrar apiClient;
	Settings settings;
	/** session and inviteData are one object. */
	SignUpSession session;
	SignUpSession inviteData;
	/** The invite's token and code, sent as data {"token": inviteId, "phone": inviteCode}. */
	String inviteId;
	String inviteCode;
	/**
	 * Shown in tvInviteFrom when the screen opens for an invite.
	 */
	String destName;
	/**
	 * Read straight from the intent extra, while the other invite values come through the session.
	 */
	String profile;
	/** Outcome tasks of the invite sign-up: success, connection failure, auth error, no free slots. */
	Runnable inviteSuccessTask;
	Runnable inviteConnErrorTask;
	Runnable inviteAuthErrorTask;
	Runnable inviteNoSlotsTask;
	/** emailEdit/emailInput and passwordEdit/passwordInput are the same fields. */
	EditText emailEdit;
	EditText passwordEdit;
	EditText retypePasswordEdit;
	EditText emailInput;
	EditText passwordInput;
	CompoundButton termsCheck;
	View contentView;
	View signUpButton;
	/**
	 * Shared by both paths; dismissProgress skips it when it is null or already gone.
	 */
	ProgressDialog progressDialog;
	AlertDialog authErrorDialog;
	AlertDialog connErrorDialog;
	AlertDialog noSlotsDialog;
	AlertDialog formErrorDialog;
	AlertDialog inviteRetryDialog;
	/** The typed e-mail was checked against the invite's; cleared when the e-mail changes. */
	boolean emailChecked;
	/** An invite sign-up is on its way. */
	boolean awaitingInvite;
	/**
	 * Request code that the device-setup launch must use, so onActivityResult can tell its result
	 * apart.
	 */
	int deviceSetupRequestCode = 101;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = getLayoutInflater().inflate(R.layout.signup, null);
		setContentView(contentView);
		context = this;
		activity = this;
		hostActivity = this;
		handler = new Handler();
		apiClient = new DeviceRegistrar(getApplicationContext());
		settings = SettingsFactory.create(getApplicationContext());
		// The session is built from the launching intent, and a non-null inviteId is what marks
		// this as an invite sign-up.
		session = new SignUpSession(getIntent());
		inviteData = session;
		inviteId = session.getInviteToken();
		inviteCode = session.getInviteCode();
		destName = session.getDestName();
		profile = getIntent().getStringExtra("profile");

		emailEdit = (EditText) findViewById(R.id.etLogin);
		passwordEdit = (EditText) findViewById(R.id.etPassword);
		retypePasswordEdit = (EditText) findViewById(R.id.etRetypePassword);
		emailInput = emailEdit;
		passwordInput = passwordEdit;
		termsCheck = (CompoundButton) findViewById(R.id.cbTerms);
		signUpButton = findViewById(R.id.btnSignUp);
		// Starts disabled; updateSignUpButton is the only code here that turns it on.
		signUpButton.setEnabled(false);

		emailEdit.addTextChangedListener(new SignUpEmailWatcher(this));
		passwordEdit.addTextChangedListener(new SignUpPasswordWatcher(this));
		retypePasswordEdit.addTextChangedListener(new SignUpRetypePasswordWatcher(this));
		passwordEdit.setOnFocusChangeListener(new SignUpPasswordFocusListener(this));
		retypePasswordEdit.setOnFocusChangeListener(new SignUpRetypePasswordFocusListener(this));
		termsCheck.setOnCheckedChangeListener(new SignUpEnableToggleListener(this));
		signUpButton.setOnClickListener(new SignUpSubmitClickListener(this));

		// registerNewUserAsync runs these on its own thread; they show dialogs, so on the UI thread
		inviteSuccessTask = onUiThread(new SignUpInviteFinishRunnable(this));
		// A connection failure on the invite path offers a retry, not the plain network-error
		// dialog of the normal path.
		inviteConnErrorTask = onUiThread(new Runnable() {
			@Override
			public void run() {
				showInviteRetry();
			}
		});
		inviteAuthErrorTask = onUiThread(new SignUpAuthErrorRunnable(this));
		inviteNoSlotsTask = onUiThread(new SignUpNoSlotsRunnable(this));

		// Only an invite shows the invite block and fills the e-mail field with the invited
		// address.
		if (inviteId != null) {
			findViewById(R.id.llInvite).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tvInviteFrom)).setText(destName);
			emailEdit.setText(session.getInviteEmail());
			findViewById(R.id.btnInviteJoin).setOnClickListener(new SignUpInviteJoinClickListener(this));
			findViewById(R.id.btnInviteOpen).setOnClickListener(new SignUpInviteOpenClickListener(this));
		}
	}

	/** The invite sign-up has ended when one of its outcome tasks runs. */
	private Runnable onUiThread(final Runnable task) {
		return new Runnable() {
			@Override
			public void run() {
				// runOnUiThread runs at once when already on the UI thread and otherwise posts.
				// Either way awaitingInvite is cleared before the outcome task runs, so that task
				// may start a new attempt.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						awaitingInvite = false;
						task.run();
					}
				});
			}
		};
	}

	void onEmailChanged() {
		// A changed e-mail has to be checked again, so the next submit goes back through
		// SignUpCheckEmailRunnable.
		emailChecked = false;
		updateSignUpButton();
	}

	void onPasswordChanged() {
		updateSignUpButton();
	}

	void onRetypePasswordChanged() {
		updateSignUpButton();
	}

	private void updateSignUpButton() {
		// Only emptiness is tested here; format, length and match wait for validateInputs at
		// submit time. Example: "a", "b" and "c" with the terms box checked enable the button.
		signUpButton.setEnabled(termsCheck.isChecked() && emailInput.length() > 0 && passwordInput.length() > 0
				&& retypePasswordEdit.length() > 0);
	}

	/** A valid e-mail, a password of six or more characters, typed the same twice. */
	boolean validateInputs() {
		// Checks run in order and stop at the first failure, so only one dialog shows, and its OK
		// listener acts on the field at fault.
		if (!TimeUtils.isValidEmail(emailInput.getText().toString())) {
			showFormError(R.string.signup_invalid_email, new SignUpFocusEmailListener(this));
			return false;
		}
		// length counts characters: "12345" fails and "123456" passes.
		if (passwordInput.length() < 6) {
			showFormError(R.string.signup_short_password, new SignUpFocusPasswordListener(this));
			return false;
		}
		// An exact comparison, with case and spaces included.
		if (!passwordInput.getText().toString().equals(retypePasswordEdit.getText().toString())) {
			showFormError(R.string.signup_password_mismatch, new SignUpClearRetypeListener(this));
			return false;
		}
		return true;
	}

	private void showFormError(int message, DialogInterface.OnClickListener onOk) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.app_name);
		builder.setMessage(message);
		builder.setNeutralButton(R.string.ok, onOk);
		// Each new form error replaces the reference in formErrorDialog.
		formErrorDialog = builder.create();
		formErrorDialog.show();
	}

	void showNetworkError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.signin_conn_error_title);
		builder.setMessage(R.string.signin_conn_error_message);
		builder.setNeutralButton(R.string.ok, new SignUpDismissClickListener(this));
		connErrorDialog = builder.create();
		connErrorDialog.show();
	}

	/** Submits the saved credentials: the e-mail is checked against the invite's once. */
	void submitSignUp() {
		// When the session already holds an e-mail that differs from the field, the field is reset
		// to the session's e-mail.
		if (session.getEmail() != null && !session.getEmail().equals(emailInput.getText().toString())) {
			emailInput.setText(session.getEmail());
		}
		// Posted, so it runs after the current click handler returns. The first submit goes
		// through the e-mail check; once goNext has set emailChecked, a new submit registers at
		// once.
		handler.post(emailChecked ? new SignUpGoNextRunnable(this) : new SignUpCheckEmailRunnable(this));
	}

	void goNext() {
		// Set before the thread starts, so a repeated submit skips the check.
		emailChecked = true;
		new Thread(new SignUpRegisterRunnable(this)).start();
	}

	/** Runs on the UI thread with DeviceRegistrar's code: 1 OK, 2 incomplete, 3 failed, 4 canceled. */
	void onSignUpResult(int result) {
		switch (result) {
		case 1:
			new SignUpSuccessRunnable(this).run();
			break;
		case 3:
			new SignUpAuthErrorRunnable(this).run();
			break;
		case 4:
			new SignUpNoSlotsRunnable(this).run();
			break;
		// Code 2 and any unknown code show the connection error.
		default:
			new SignUpConnErrorRunnable(this).run();
			break;
		}
	}

	/** Signs up with the invite (registerNewUserAsync); its outcome runs inviteSuccessTask..inviteNoSlotsTask. */
	void submitInvite() {
		// awaitingInvite stops a second tap from starting a parallel invite sign-up until an
		// outcome task or finishInvite clears it.
		if (awaitingInvite || !validateInputs()) {
			return;
		}
		awaitingInvite = true;
		// Saves the typed e-mail with the invite token before the request starts; inviteData and
		// session are the same object.
		session.saveCredentials(emailInput.getText().toString(), inviteData.inviteToken);
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(getString(R.string.signin_progress_message));
		progressDialog.setCancelable(false);
		progressDialog.show();
		// Runs in place; the outcome comes back later through one of the four wrapped tasks.
		new SignUpInviteRunnable(this).run();
	}

	/** Drops what is left of the last invite attempt before another one. */
	void resetInvite() {
		dismissProgress();
		// Only the reference is dropped; the dialog itself is not dismissed here.
		inviteRetryDialog = null;
	}

	void finishInvite() {
		// Clears the flag itself, then runs the same success step as plain sign-up.
		awaitingInvite = false;
		new SignUpSuccessRunnable(this).run();
	}

	/** Hands the typed credentials on to InviteInfo, which signs up with the invite. */
	void openInviteInfo() {
		// Same validation as submitInvite, but with no awaitingInvite guard and no progress
		// dialog.
		if (validateInputs()) {
			new SignUpLaunchInviteRunnable(this).run();
		}
	}

	private void showInviteRetry() {
		// The attempt's progress dialog goes first so it does not cover the retry dialog.
		dismissProgress();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.signin_conn_error_title);
		builder.setMessage(R.string.signin_conn_error_message);
		// Not cancelable: the user has to choose retry or cancel.
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.retry, new SignUpInviteDialogClickListener(this));
		builder.setNegativeButton(R.string.cancel, new SignUpDismissClickListener(this));
		inviteRetryDialog = builder.create();
		inviteRetryDialog.show();
	}

	void dismissProgress() {
		// Null and already dismissed dialogs are skipped, so any outcome may call this.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	void hideProgress() {
		dismissProgress();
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

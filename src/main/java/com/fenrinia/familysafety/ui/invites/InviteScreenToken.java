/*
 * Activity where the code and token are typed in or prefilled from extras. acceptInvite normalises
 * the fields, shows a progress dialog and calls InviteController.check with
 * TokenInviteCheckedTask. A valid answer continues in TokenInviteValidationTask on a new thread.
 * onResult turns the sign-up's result codes into registration or a dialog, and finishScreen shows
 * an error when the flow ends with the screen still open. Its package-private fields are read by
 * the helper tasks of this package.
 */
package com.fenrinia.familysafety.ui.invites;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.brarinix.fenrinia.api.config.Settings;
import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.fenrinia.familysafety.general.DeviceRegistrar;
import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.familysafety.ui.payment.PaymentDialogs;
import com.fenrinia.gpstracker.R;

/**
 * Joins a family with an invitation's code and token (typed, or the extras inviteCode and
 * inviteToken): the invitations server checks them, this phone signs up with the invitation,
 * registers, and Main opens. Invalid or expired invitations, no free device slots and connection
 * errors each get their dialog.
 */
public class InviteScreenToken extends Activity {

	Context context;
	View rootView;
	ZmApplication application;
	DeviceRegistry deviceRegistry;
	Runnable readyTask;
	Runnable finishTask;
	ProgressDialog progressDialog;
	Handler handler;
	String inviteCode;
	String inviteToken;
	DeviceRegistrar inviteService;
	InviteController inviteController;
	Settings prefs;
	Activity account;

	private EditText codeField;
	private EditText tokenField;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_token);
		context = this;
		account = this;
		rootView = findViewById(R.id.llInviteToken);
		application = (ZmApplication) getApplication();
		// Created on the main thread, so background tasks can post back to it.
		handler = new Handler();
		prefs = SettingsFactory.create(this);
		inviteService = new DeviceRegistrar(getApplicationContext());
		// Built with this screen and no InviteInfo, so the controller's accept reruns this
		// acceptInvite, which reads the fields again.
		inviteController = new InviteController(this, new AcceptInviteTask(this, null));
		readyTask = new TokenOpenMainTask(this);
		finishTask = new TokenScreenFinishTask(this);

		codeField = (EditText) findViewById(R.id.etInviteCode);
		tokenField = (EditText) findViewById(R.id.etInviteToken);
		// The extras only prefill the fields; acceptInvite reads whatever the fields hold when it
		// runs.
		codeField.setText(getIntent().getStringExtra("inviteCode"));
		tokenField.setText(getIntent().getStringExtra("inviteToken"));

		findViewById(R.id.btnInviteAccept).setOnClickListener(new AcceptTokenInviteListener(this));
		findViewById(R.id.btnInviteCancel).setOnClickListener(new CancelTokenInviteListener(this));
	}

	final void acceptInvite() {
		// Example: a typed token " ab12cd " becomes "AB12CD" after trim and upper case, while the
		// code is only trimmed and keeps its case; both must then have six characters, or the
		// controller answers null at once.
		inviteCode = codeField.getText().toString().trim();
		inviteToken = tokenField.getText().toString().trim().toUpperCase();
		// Any open progress dialog is closed first, so repeated accepts show only one.
		hideProgress();
		progressDialog = ProgressDialog.show(this, null, getString(R.string.invite_validating), true, false);
		inviteController.check(inviteCode, inviteToken, new TokenInviteCheckedTask(this));
	}

	final void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * The sign-up's result (DeviceRegistrar's codes): 1 signed up, 2 no connection or server
	 * error, 3 refused, 4 no free device slot.
	 */
	final void onResult(int result) {
		// Example: code 4 opens the no-free-slot dialog; a code such as 0 or 5, outside 1 to 4,
		// shows the validation error dialog on a new thread.
		if (result == 1) {
			new SetTokenProgressMessageTask(this, R.string.invite_registering).run();
			new TokenApiInitTask(this).run();
		} else if (result == 2) {
			new TokenConnErrorDialogTask(this).run();
		} else if (result == 3) {
			new TokenAuthErrorDialogTask(this).run();
		} else if (result == 4) {
			new NoFreeSlotsTokenDialogTask(this).run();
		} else {
			new Thread(new TokenValidationErrorDialogTask(this)).start();
		}
	}

	/**
	 * Registration ended; when it did not open Main, it failed.
	 */
	final void finishScreen() {
		// Skipped while the activity is finishing, so a closing screen gets no dialog.
		if (!isFinishing()) {
			new TokenAuthConnErrorDialogTask(this).run();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded in full, because PaymentDialogs keeps only its own purchase request code.
		PaymentDialogs.onActivityResult(requestCode, resultCode, data);
	}
}

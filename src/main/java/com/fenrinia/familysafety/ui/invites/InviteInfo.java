/*
 * Activity for an invitation delivered by intent extras. Accept shows a progress dialog and has
 * InviteController check the code and token. InfoInviteCheckedTask then validates or signs up on a
 * background thread, and the sign-up result comes back through handler into onResult, which picks
 * the next task or dialog. The fields are package-private, so the helper tasks in this package can
 * reach them.
 */
package com.fenrinia.familysafety.ui.invites;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.brarinix.fenrinia.api.config.Settings;
import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.fenrinia.familysafety.general.DeviceRegistrar;
import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.familysafety.ui.payment.PaymentDialogs;
import com.fenrinia.gpstracker.R;

/**
 * An invitation found for this user (extras destName, inviteCode, inviteToken, inviteEmail,
 * invitePhoneNumber; from sign-up also bySignUp, userEmail, userPassword). Accept signs up with it
 * (with the typed e-mail and password when coming from sign-up), registers this phone and opens
 * Main; reject refuses it on the server (status "c").
 */
public class InviteInfo extends Activity {

	Context context;
	ZmApplication application;
	DeviceRegistry deviceRegistry;
	/**
	 * readyTask holds an InfoOpenMainTask, and finishTask holds an InfoValidateAgainTask, whose
	 * run calls validateAgain.
	 */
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
	String status;
	Runnable pendingTask;
	/**
	 * True unless the bySignUp extra is true; a missing extra counts as external, which sends a
	 * valid invitation to InviteValidateTask.
	 */
	boolean fromExternal;
	String userEmail;
	String userPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_info);
		context = this;
		account = this;
		application = (ZmApplication) getApplication();
		// Created on the main thread in onCreate, so tasks that InfoSignUpTask's thread posts to
		// it run on the main thread.
		handler = new Handler();
		prefs = SettingsFactory.create(this);
		inviteService = new DeviceRegistrar(getApplicationContext());
		// The accept task gets a null screen, so AcceptInviteTask runs this activity's
		// acceptInvite.
		inviteController = new InviteController(this, new AcceptInviteTask(null, this));
		readyTask = new InfoOpenMainTask(this);
		finishTask = new InfoValidateAgainTask(this);
		pendingTask = new InviteRequestTask(this);

		Intent intent = getIntent();
		inviteCode = intent.getStringExtra("inviteCode");
		inviteToken = intent.getStringExtra("inviteToken");
		fromExternal = !intent.getBooleanExtra("bySignUp", false);
		userEmail = intent.getStringExtra("userEmail");
		userPassword = intent.getStringExtra("userPassword");

		// A missing name shows as empty text; the code line joins code and token with a space, for
		// example "AB12CD XY34ZW".
		String name = intent.getStringExtra("destName");
		((TextView) findViewById(R.id.tvInviteInfo)).setText(getString(R.string.invite_info_text)
				.replace("|name|", name != null ? name : "").replace("|code|", inviteCode + " " + inviteToken));

		findViewById(R.id.btnInviteInfoAccept).setOnClickListener(new AcceptInfoInviteListener(this));
		findViewById(R.id.btnInviteInfoReject).setOnClickListener(new RejectInfoInviteListener(this));
	}

	final void acceptInvite() {
		// Closes any earlier progress dialog first, so a repeated accept from an error dialog does
		// not leave two open.
		hideProgress();
		// Indeterminate and not cancelable, so it stays until the flow hides it.
		progressDialog = ProgressDialog.show(this, null, getString(R.string.invite_validating), true, false);
		inviteController.check(inviteCode, inviteToken, new InfoInviteCheckedTask(this));
	}

	/**
	 * Registration ended without opening Main: offers to validate the invitation again.
	 */
	final void validateAgain() {
		// Once the activity is finishing, no dialog is offered.
		if (!isFinishing()) {
			new Thread(new InfoValidationErrorDialogTask(this)).start();
		}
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
		// Example: 1 changes the progress text to registering and starts the API init; 7, or any
		// code outside 1 to 4, ends in the validation error dialog on its own thread.
		if (result == 1) {
			new SetInfoProgressMessageTask(this, R.string.invite_registering).run();
			new InfoApiInitTask(this).run();
		} else if (result == 2) {
			new InfoConnErrorDialogTask(this).run();
		} else if (result == 3) {
			new InfoAuthErrorDialogTask(this).run();
		} else if (result == 4) {
			new NoFreeSlotsInfoDialogTask(this).run();
		} else {
			new Thread(new InfoValidationErrorDialogTask(this)).start();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// PaymentDialogs ignores every result except its purchase request code, so every result
		// can be forwarded.
		PaymentDialogs.onActivityResult(requestCode, resultCode, data);
	}
}

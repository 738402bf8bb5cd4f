/*
 * Collects this phone's name, its e-mail (only on a phone with telephony) and its role, and
 * enables submit only while both the name and the e-mail are valid. The text watchers and
 * listeners update nameValid and emailValid and call updateSubmitState. The static
 * waitingForRegistration flag links the activity to its registration callbacks: onCreate sets it,
 * and finishSetup and onDestroy clear it. DeviceSetupRegisteredRunnable acts only while the flag
 * is set, so a callback arriving after the setup ended does nothing.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.brarinix.fenrinia.api.data.Device;
import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.gpstracker.R;

/**
 * After sign-in or sign-up: names this phone and gives its user's role (and e-mail on a phone),
 * registers the device with the account, then opens the alerts setup (setupAlerts) or the main
 * screen.
 * Extras: invited, destName, profile (the role an inviter chose), isSignUp, setupAlerts.
 */
public class DeviceSetup extends Activity {

	/**
	 * True while this setup waits for its registration to end. finishSetup clears it, so the
	 * "ended" task that follows a successful registration (finishTask) shows no error.
	 */
	static boolean waitingForRegistration;

	Context context;
	boolean emailValid;
	boolean nameValid;
	/** The first focus change (the window giving the field focus) leaves the name as it is. */
	boolean ignoreFocusChange;
	/** The suggested name was cleared for the user's own. */
	boolean hintCleared;
	boolean useFixedRole;
	/** The account's creator: the role is "admin". */
	boolean isAdmin;
	View emailHint;
	View nameHint;
	EditText nameField;
	EditText emailField;
	Spinner ageSpinner;
	View submitButton;
	ProgressDialog progressDialog;
	AlertDialog errorDialog;
	String fixedRole;
	/** This phone's device record, sent by the registrar. */
	Device registerData;
	DeviceRegistry registrar;
	ZmApplication zmApplication;
	/** Run when the device is registered (readyTask) and when the registration has ended (finishTask). */
	Runnable finishTask;
	Runnable readyTask;
	Runnable registerTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_setup);
		context = this;
		// Static, so it is shared with the runnables that outlive this activity; onDestroy clears
		// it again.
		waitingForRegistration = true;
		zmApplication = (ZmApplication) getApplication();
		registrar = DeviceRegistry.getInstance(this);
		registerData = registrar.getCurrentDevice();
		readyTask = new DeviceSetupRegisteredRunnable(this);
		// Despite the name, finishTask is an error runnable, and readyTask is the one that
		// finishes the setup.
		finishTask = new DeviceSetupErrorRunnable(this);
		registerTask = new DeviceSetupSaveRunnable(this);

		Intent intent = getIntent();
		boolean invited = intent.getBooleanExtra("invited", false);
		fixedRole = intent.getStringExtra("profile");
		// A role is fixed only for an invited user whose inviter sent a non-empty profile.
		useFixedRole = invited && !TextUtils.isEmpty(fixedRole);
		// The creator is a sign-up that did not come from an invitation; an invited sign-up is
		// never admin.
		isAdmin = intent.getBooleanExtra("isSignUp", false) && !invited;

		nameField = (EditText) findViewById(R.id.etName);
		emailField = (EditText) findViewById(R.id.etEmail);
		nameHint = findViewById(R.id.tvNameHint);
		emailHint = findViewById(R.id.tvEmailHint);
		ageSpinner = (Spinner) findViewById(R.id.spAge);
		submitButton = findViewById(R.id.btnSubmit);

		String name = invited ? intent.getStringExtra("destName") : registerData.getName();
		// An empty or missing name falls back to the phone's model name, so the name field starts
		// filled and valid.
		nameField.setText(TextUtils.isEmpty(name) ? Build.MODEL : name);
		nameValid = nameField.length() > 0;
		ignoreFocusChange = true;
		if (GeneralHelper.hasTelephony(this)) {
			emailField.setText(SettingsFactory.create(this).getValue("deviceEmail"));
			emailValid = emailField.length() > 0;
		} else {
			// Without telephony the e-mail row is hidden and counted as valid, so it never keeps
			// submit disabled.
			findViewById(R.id.llEmail).setVisibility(View.GONE);
			emailValid = true;
		}
		if (useFixedRole || isAdmin) {
			// With a fixed role or an admin, the role is already known and the age spinner is
			// hidden.
			ageSpinner.setVisibility(View.GONE);
		}
		updateSubmitState();

		nameField.addTextChangedListener(new DeviceSetupNameWatcher(this));
		emailField.addTextChangedListener(new DeviceSetupEmailWatcher(this));
		nameField.setOnFocusChangeListener(new DeviceSetupFocusChangeListener(this));
		nameField.setOnClickListener(new DeviceSetupFocusClickListener(this));
		submitButton.setOnClickListener(new DeviceSetupSubmitClickListener(this));
	}

	void updateSubmitState() {
		submitButton.setEnabled(nameValid && emailValid);
	}

	void finishSetup() {
		// Cleared first, so any registration callback after this point does nothing.
		waitingForRegistration = false;
		// a new account first sets up its alerts, which then opens the main screen
		Intent next = new Intent(context, getIntent().getBooleanExtra("setupAlerts", false) ? AlertsSetup.class : Main.class);
		// NEW_TASK with CLEAR_TASK drops the sign-in screens from the back stack, so Back from the
		// next screen does not return here.
		next.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(next);
		setResult(1);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the flag also when the user leaves before registration ends.
		waitingForRegistration = false;
	}
}

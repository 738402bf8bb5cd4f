/*
 * Launcher activity that routes once after the splash. onResume posts SplashDelayedRunnable,
 * onPause cancels delayedRunnable, and navigateTo starts the next screen and finishes this one. A
 * sign-in, sign-up or invite screen opened from the buttons can also finish it through
 * onActivityResult.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.brarinix.fenrinia.api.config.Settings;
import com.brarinix.fenrinia.api.data.Device;
import com.fenrinia.gpstracker.R;

/**
 * The launcher: shows the splash for SPLASH_DELAY_MS, then opens the password screen when a
 * start-screen password is set, else the sign choice (signed out) or the main screen. Its sign-in,
 * sign-up and invite buttons can be used meanwhile.
 */
public class SplashScreen extends Activity {

	static final long SPLASH_DELAY_MS = 1500;
	/**
	 * navigateTo treats every value other than PASSWORD_SCREEN the same as this one.
	 */
	static final int DEFAULT_SCREEN = 0;
	static final int PASSWORD_SCREEN = 1;

	Handler handler;
	/** Loads the settings and routes on; posted SPLASH_DELAY_MS after the splash shows. */
	Runnable delayedRunnable;
	Activity activity;
	Context context;
	Settings settings;
	DeviceRegistry deviceRegistry;
	/** This phone's device id; none while signed out. */
	String deviceId;
	Device deviceRecord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		activity = this;
		context = this;
		handler = new Handler();
		delayedRunnable = new SplashRunnable(this);
		findViewById(R.id.btnSignIn).setOnClickListener(new SplashSignInClickListener(this));
		findViewById(R.id.btnSignUp).setOnClickListener(new SplashSignUpClickListener(this));
		findViewById(R.id.btnInvite).setOnClickListener(new SplashInviteClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		handler.post(new SplashDelayedRunnable(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// a screen opened from the buttons is in front: no routing behind it
		handler.removeCallbacks(delayedRunnable);
	}

	/**
	 * Runs the settings load directly on the calling thread; nothing is posted.
	 */
	void loadSettings() {
		new SplashLoadSettingsRunnable(this).run();
	}

	/**
	 * The password screen takes precedence over everything else; otherwise a null or empty
	 * deviceId counts as signed out.
	 */
	void navigateTo(int screen) {
		Class<?> next;
		if (screen == PASSWORD_SCREEN) {
			next = PasswordScreen.class;
		} else if (TextUtils.isEmpty(deviceId)) {
			next = SelectSign.class;
		} else {
			next = Main.class;
		}
		startActivity(new Intent(context, next));
		// Finishing keeps the splash off the back stack, so Back from the next screen does not
		// return here.
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// the sign-in, sign-up or invite went on to a signed-in screen
		if (requestCode == 100 && resultCode == 1) {
			// Any other request code or result leaves the splash open.
			finish();
		}
	}
}

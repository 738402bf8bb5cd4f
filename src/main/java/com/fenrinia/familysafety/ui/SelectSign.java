/*
 * Entry screen for signed-out users. Each button's listener gets this activity and launches its
 * screen with requestCode. The activity closes when one of those screens reports result 1.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenrinia.gpstracker.R;

/**
 * The sign choice for a signed-out user: sign in, sign up, or join with an invite.
 */
public class SelectSign extends Activity {

	Context context;
	Activity activity;
	/** Shared by the three launches; a result of 1 means the user went on to a signed-in screen. */
	int requestCode = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_sign);
		context = this;
		activity = this;
		findViewById(R.id.btnSignIn).setOnClickListener(new SignInClickListener(this));
		findViewById(R.id.btnSignUp).setOnClickListener(new SignUpClickListener(this));
		findViewById(R.id.btnInvite).setOnClickListener(new InviteTokenClickListener(this));
	}

	@Override
	protected void onActivityResult(int request, int result, Intent data) {
		super.onActivityResult(request, result, data);
		// Any other result, such as RESULT_CANCELED (0) after back, keeps this screen open so the
		// user can pick again.
		if (request == requestCode && result == 1) {
			finish();
		}
	}
}

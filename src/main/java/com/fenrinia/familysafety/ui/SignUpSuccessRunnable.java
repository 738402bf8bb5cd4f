/*
 * Closes the progress dialog and opens DeviceSetup, awaiting its result under
 * deviceSetupRequestCode.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;

final class SignUpSuccessRunnable implements Runnable {
	final SignUp signUp;

	SignUpSuccessRunnable(final SignUp signUp) {
		this.signUp = signUp;
	}

	@Override
	public final void run() {
		this.signUp.dismissProgress();
		final Intent deviceSetupIntent = new Intent(this.signUp.context, DeviceSetup.class);

		// With an invite id present, DeviceSetup receives destName and profile and skips alert
		// setup; without one, setupAlerts is true. isSignUp is set in both cases.
		if (this.signUp.inviteId != null) {
			deviceSetupIntent.putExtra("invited", true);
			deviceSetupIntent.putExtra("destName", this.signUp.destName);
			deviceSetupIntent.putExtra("profile", this.signUp.profile);
			deviceSetupIntent.putExtra("setupAlerts", false);
		} else {
			deviceSetupIntent.putExtra("setupAlerts", true);
		}
		deviceSetupIntent.putExtra("isSignUp", true);
		this.signUp.startActivityForResult(deviceSetupIntent, this.signUp.deviceSetupRequestCode);
		this.signUp.setResult(1);
	}
}

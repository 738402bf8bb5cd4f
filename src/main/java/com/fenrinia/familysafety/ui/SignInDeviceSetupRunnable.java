/*
 * Closes the progress dialog and opens DeviceSetup with setupAlerts false, waiting for its result
 * under signIn.deviceSetupRequestCode.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;

final class SignInDeviceSetupRunnable implements Runnable {
	final SignIn signIn;

	SignInDeviceSetupRunnable(final SignIn signIn) {
		this.signIn = signIn;
	}

	@Override
	public final void run() {
		if (this.signIn.progressDialog != null && this.signIn.progressDialog.isShowing()) {
			this.signIn.progressDialog.dismiss();
		}
		final Intent deviceSetupIntent = new Intent(this.signIn.context, DeviceSetup.class);
		deviceSetupIntent.putExtra("setupAlerts", false);
		this.signIn.startActivityForResult(deviceSetupIntent, this.signIn.deviceSetupRequestCode);
		// Result 1 is set on SignIn itself, so whichever activity started SignIn receives it when
		// SignIn finishes.
		this.signIn.setResult(1);
	}
}

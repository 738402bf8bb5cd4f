package com.fenrinia.familysafety.ui;

import android.os.Looper;

import com.brarinix.fenrinia.api.server.PasswordRecoveryRequest;

final class PasswordRecoveryRunnable implements Runnable {
	final ForgotPasswordSubmitListener parent;
	final String email;

	PasswordRecoveryRunnable(ForgotPasswordSubmitListener task, String email) {
		parent = task;
		this.email = email;
	}

	@Override
	public void run() {
		// Run this only on a new thread, because Looper.prepare throws on a thread that already
		// has a Looper.
		Looper.prepare();
		PasswordRecoveryRequest request = new PasswordRecoveryRequest(parent.parent.context);
		request.setEmail(email);
		// The result dialog is shown on the UI thread: OK when the server took the request.
		if (request.send()) {
			parent.parent.runOnUiThread(new PasswordRecoveryOkRunnable(parent.parent));
		} else {
			parent.parent.runOnUiThread(new PasswordRecoveryErrorRunnable(parent.parent));
		}
	}// end of run method
}

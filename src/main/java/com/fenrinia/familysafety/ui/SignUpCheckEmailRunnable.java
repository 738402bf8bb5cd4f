package com.fenrinia.familysafety.ui;

import android.text.TextUtils;

final class SignUpCheckEmailRunnable implements Runnable {
	
	final SignUp owner;
	
	SignUpCheckEmailRunnable(SignUp owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		
		// Resubmits with the invite email when the typed email differs, ignoring case; an empty
		// invite email or emailChecked already set goes straight to goNext.
		if (!TextUtils.isEmpty(owner.inviteData.inviteEmail)
				&& !owner.emailChecked
				&& !owner.inviteData.inviteEmail.equalsIgnoreCase(owner.emailInput.getText().toString())) {
			
			// entered email differs from the invite email:
			// switch to the invite email and submit again
			owner.session.saveCredentials(owner.inviteData.inviteEmail, owner.inviteData.inviteToken);
			owner.submitSignUp();
			
		} else {
			owner.goNext();
		}
	}
}

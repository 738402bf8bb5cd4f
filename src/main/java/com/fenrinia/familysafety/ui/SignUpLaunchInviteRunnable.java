/*
 * Hides the sign-up progress indicator and opens InviteInfo, passing the invite details held in
 * the session together with the email and password typed on this screen.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;

import com.fenrinia.familysafety.ui.invites.InviteInfo;

final class SignUpLaunchInviteRunnable implements Runnable {
	
	final SignUp owner;
	
	SignUpLaunchInviteRunnable(SignUp owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		
		// Progress is hidden first, so the indicator is gone before the new activity starts.
		owner.hideProgress();
		
		// launch invite info activity
		String inviteCode = owner.session.getInviteCode();
		String inviteToken = owner.session.getInviteToken();
		String destName = owner.session.getDestName();
		String invitePhotoUrl = owner.session.getInvitePhotoUrl();
		String inviteEmail = owner.session.getInviteEmail();
		String invitePhoneNumber = owner.session.getInvitePhoneNumber();
		
		Intent intent = new Intent(owner.activity, InviteInfo.class);
		intent.putExtra("destName", destName);
		intent.putExtra("inviteCode", inviteCode);
		intent.putExtra("inviteToken", inviteToken);
		intent.putExtra("invitePhotoUrl", invitePhotoUrl);
		intent.putExtra("inviteEmail", inviteEmail);
		intent.putExtra("invitePhoneNumber", invitePhoneNumber);
		// bySignUp is passed as true to tell InviteInfo it was opened from this flow; the two
		// credentials below are read from the input fields, not from the session.
		intent.putExtra("bySignUp", true);
		intent.putExtra("userEmail", owner.emailInput.getText().toString());
		intent.putExtra("userPassword", owner.passwordInput.getText().toString());
		owner.activity.startActivity(intent);
	}
}

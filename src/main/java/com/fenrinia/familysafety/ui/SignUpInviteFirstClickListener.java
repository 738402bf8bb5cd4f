package com.fenrinia.familysafety.ui;

import android.view.View;

/**
 * Click handler that delegates to submitInvite on the owning SignUp.
 */
final class SignUpInviteFirstClickListener implements View.OnClickListener {
	
	final SignUp owner;
	
	SignUpInviteFirstClickListener(SignUp param) {
		owner = param;
	}
	
	@Override
	public final void onClick(View v) {
		owner.submitInvite();
	}
}

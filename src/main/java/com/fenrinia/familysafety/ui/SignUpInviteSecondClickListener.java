package com.fenrinia.familysafety.ui;

import android.view.View;

/**
 * Click handler for the second invite action; it delegates to sendInviteSecond.
 */
final class SignUpInviteSecondClickListener implements View.OnClickListener {
	
	final SignUp owner;
	
	SignUpInviteSecondClickListener(SignUp param) {
		owner = param;
	}
	
	@Override
	public final void onClick(View v) {
		owner.sendInviteSecond();
	}
}

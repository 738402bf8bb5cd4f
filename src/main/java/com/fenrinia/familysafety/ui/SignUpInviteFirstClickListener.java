package com.fenrinia.familysafety.ui;

import android.view.View;

/**
 * Click handler that delegates to submitInvite on the owning SignUpInvite.
 */
final class SignUpInviteFirstClickListener implements View.OnClickListener {
	
	final SignUpInvite owner;
	
	SignUpInviteFirstClickListener(SignUpInvite param) {
		owner = param;
	}
	
	@Override
	public final void onClick(View v) {
		owner.submitInvite();
	}
}

/*
 * Wires a view click to SignUp.submitInvite; the clicked view is ignored, so any view it is set on
 * submits the same way.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

/**
 * Click handler that delegates to submitInvite on the owning SignUp.
 */
final class SignUpInviteJoinClickListener implements View.OnClickListener {
	
	final SignUp owner;
	
	SignUpInviteJoinClickListener(SignUp owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		owner.submitInvite();
	}
}

/*
 * Wires a view click to SignUp.openInviteInfo; the clicked view is ignored, so any view it is set
 * on opens the same information.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

/**
 * Click handler for the invite's open button; it delegates to openInviteInfo.
 */
final class SignUpInviteOpenClickListener implements View.OnClickListener {
	
	final SignUp owner;
	
	SignUpInviteOpenClickListener(SignUp owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		owner.openInviteInfo();
	}
}

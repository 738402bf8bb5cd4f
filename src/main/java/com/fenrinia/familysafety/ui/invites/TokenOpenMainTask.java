/*
 * Hides progress, starts Main with an alert-sync request and finishes the token screen. NEW_TASK
 * with CLEAR_TASK empties the existing task, so Back cannot return to the invite screens.
 */
package com.fenrinia.familysafety.ui.invites;

import android.content.Intent;

import com.fenrinia.familysafety.ui.Main;

final class TokenOpenMainTask implements Runnable {

	final InviteScreenToken screen;

	TokenOpenMainTask(InviteScreenToken screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		screen.hideProgress();
		Intent intent = new Intent(screen.getApplication(), Main.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("needAlertSync", true);
		screen.startActivity(intent);
		screen.finish();
	}
}

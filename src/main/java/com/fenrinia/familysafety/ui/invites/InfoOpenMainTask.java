/*
 * Hides progress, opens Main with an alert-sync request and finishes the info screen. NEW_TASK
 * with CLEAR_TASK empties the existing task, so Back cannot return to the invite screens.
 */
package com.fenrinia.familysafety.ui.invites;

import android.content.Intent;

import com.fenrinia.familysafety.ui.Main;

final class InfoOpenMainTask implements Runnable {

	final InviteInfo info;

	InfoOpenMainTask(InviteInfo info) {
		this.info = info;
	}

	@Override
	public final void run() {
		info.hideProgress();
		Intent intent = new Intent(info.getApplication(), Main.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("needAlertSync", true);
		info.startActivity(intent);
		info.finish();
	}
}

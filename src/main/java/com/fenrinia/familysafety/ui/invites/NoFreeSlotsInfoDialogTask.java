/*
 * Hides the info screen's progress and shows a no-free-slots alert. OK opens the payment dialogs
 * and Cancel goes to NoFreeSlotsInfoCancelListener. The builder's default also lets Back close the
 * alert.
 */
package com.fenrinia.familysafety.ui.invites;

import android.app.AlertDialog;

import com.fenrinia.gpstracker.R;

final class NoFreeSlotsInfoDialogTask implements Runnable {

	final InviteInfo info;

	NoFreeSlotsInfoDialogTask(InviteInfo info) {
		this.info = info;
	}

	@Override
	public final void run() {
		info.hideProgress();

		AlertDialog.Builder builder = new AlertDialog.Builder(info.context);
		builder.setTitle(R.string.no_free_slots_title);
		builder.setMessage(R.string.no_free_slots_msg);
		builder.setPositiveButton(R.string.ok, new NoFreeSlotsInfoOkListener(this));
		builder.setNegativeButton(R.string.cancel, new NoFreeSlotsInfoCancelListener(this));
		builder.show();
	}
}

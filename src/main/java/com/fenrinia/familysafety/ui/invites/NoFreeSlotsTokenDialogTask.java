/*
 * Token screen's no-free-slots alert. It hides progress, then OK opens the payment dialogs and
 * Cancel cancels the dialog. Left cancelable by the builder's default, it can also be closed with
 * Back.
 */
package com.fenrinia.familysafety.ui.invites;

import android.app.AlertDialog;

import com.fenrinia.gpstracker.R;

final class NoFreeSlotsTokenDialogTask implements Runnable {

	final InviteScreenToken screen;

	NoFreeSlotsTokenDialogTask(InviteScreenToken screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		screen.hideProgress();

		AlertDialog.Builder builder = new AlertDialog.Builder(screen.context);
		builder.setTitle(R.string.no_free_slots_title);
		builder.setMessage(R.string.no_free_slots_msg);
		builder.setPositiveButton(R.string.ok, new NoFreeSlotsTokenOkListener(this));
		builder.setNegativeButton(R.string.cancel, new NoFreeSlotsTokenCancelListener(this));
		builder.show();
	}
}

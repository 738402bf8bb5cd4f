/*
 * Hides the info screen's progress and shows a connection error alert. Because it is not
 * cancelable, Back cannot close it, and the OK button, which only dismisses it, is the only way
 * out.
 */
package com.fenrinia.familysafety.ui.invites;

import android.app.AlertDialog;

import com.fenrinia.gpstracker.R;

final class InfoConnErrorDialogTask implements Runnable {

	final InviteInfo info;

	InfoConnErrorDialogTask(InviteInfo info) {
		this.info = info;
	}

	@Override
	public final void run() {
		info.hideProgress();
		AlertDialog.Builder builder = new AlertDialog.Builder(info.context);
		builder.setTitle(R.string.signin_conn_error_title);
		builder.setMessage(R.string.signin_conn_error_message);
		builder.setCancelable(false);
		builder.setNeutralButton(info.getResources().getString(R.string.ok),
						new InfoConnErrorDismissListener(this));
		builder.show();
	}
}

package com.fenrinia.familysafety.ui.invites;

import android.app.AlertDialog;
import android.os.Looper;

import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;
import com.fenrinia.gpstracker.R;

/**
 * Retry-or-cancel alert shown after validation fails on the info screen.
 */
final class InfoValidationErrorDialogTask implements Runnable {

	final InviteInfo info;
	/** This thread's Looper; the dialog's buttons quit it, so the thread ends with the dialog. */
	Looper looper;

	InfoValidationErrorDialogTask(InviteInfo info) {
		this.info = info;
	}

	@Override
	public final void run() {
		// Gives this thread a Looper so the dialog can be built here, as in the token screen's
		// twin task.
		Looper.prepare();
		looper = Looper.myLooper();
		info.hideProgress();
		AnalyticsHelper.logEvent("open", "errorValidatingInvitePopup_actSelf");
		new AlertDialog.Builder(info.context)
			.setTitle(info.getResources().getString(R.string.signin_conn_error_title))
			.setMessage(info.getResources().getString(R.string.no_error_getting_info_for_date))
			.setCancelable(false)
			.setPositiveButton(info.getResources().getString(R.string.retry),
					new InfoValidationRetryListener(this))
			.setNegativeButton(info.getResources().getString(R.string.cancel),
					new InfoValidationCancelListener(this))
			.create().show();
		// The thread blocks here running its message loop until a button quits that Looper.
		Looper.loop();
	}

}

package com.fenrinia.familysafety.ui.invites;

import android.app.AlertDialog;
import android.os.Looper;

import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;
import com.fenrinia.gpstracker.R;

final class TokenValidationErrorDialogTask implements Runnable {

	final InviteScreenToken screen;
	/** This thread's Looper; the dialog's buttons quit it, so the thread ends with the dialog. */
	Looper looper;

	TokenValidationErrorDialogTask(InviteScreenToken screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		// Gives this thread a Looper so the dialog can be built here. Looper.prepare throws if the
		// thread already has one.
		Looper.prepare();
		looper = Looper.myLooper();
		screen.hideProgress();
		AnalyticsHelper.logEvent("open", "errorValidatingInvitePopup_actSelf");
		new AlertDialog.Builder(screen.context)
			.setTitle(screen.getResources().getString(R.string.signin_conn_error_title))
			.setMessage(screen.getResources().getString(R.string.no_error_getting_info_for_date))
			.setCancelable(false)
			.setPositiveButton(screen.getResources().getString(R.string.retry),
					new TokenValidationRetryListener(this))
			.setNegativeButton(screen.getResources().getString(R.string.cancel),
					new TokenValidationCancelListener(this))
			.create().show();
		// The thread blocks here running its message loop until a button quits that Looper.
		Looper.loop();
	}

}

/*
 * Click handler that passes its Callback screen to GeneralHelper.showPaymentDialog with false; the
 * clicked view is ignored.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.familysafety.general.GeneralHelper;

/**
 * The upgrade offer of a feature past the trial: the payment dialog, as on the other trial-expired
 * paths.
 */
final class UpgradeClickListener implements View.OnClickListener {
	final Callback screen;

	UpgradeClickListener(Callback screen) {
		this.screen = screen;
	}

	public final void onClick(View view) {
		GeneralHelper.showPaymentDialog(screen, false);
	}
}

/*
 * Handles the later button of the GPS prompt: it logs the click and sets the shared flag that
 * makes showGpsDialog return early until resetDismissedLater clears it.
 */
package com.fenrinia.familysafety.ui.gps;

import android.content.DialogInterface;

import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;

final class GpsLaterListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface d, int which) {
		// analytics
		AnalyticsHelper.logEvent("clk", "gpsDialog_enableGpsLater");
		
		GpsDialog.dismissedLater = true;
		d.dismiss();
	}
}

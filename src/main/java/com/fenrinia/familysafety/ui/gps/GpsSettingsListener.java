/*
 * Handles the configure button of the GPS prompt: it logs the click and opens the system location
 * source settings from the activity given at construction. It leaves the dismissedLater flag
 * unchanged, so the prompt can appear again.
 */
package com.fenrinia.familysafety.ui.gps;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;

final class GpsSettingsListener implements DialogInterface.OnClickListener {
	
	final Activity activity;
	
	GpsSettingsListener(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface d, int which) {
		// analytics
		AnalyticsHelper.logEvent("clk", "gpsDialog_enableGpsSettings");
		
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		activity.startActivity(intent);
	}
}

/*
 * Opens a member's location history by finishing the hosting activity with result code 10 and the
 * member's device id. Devices that are admin or parent may do this for any member, and every
 * device may do it for itself. Anyone else gets an error dialog.
 */
package com.fenrinia.familysafety.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;

import com.brarinix.fenrinia.api.data.Device;
import com.fenrinia.familysafety.ui.Main;
import com.fenrinia.familysafety.ui.MapSlider;
import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;
import com.fenrinia.gpstracker.R;

final class LocationHistoryClickListener implements View.OnClickListener {
	final FamilyMembersAdapter adapter;
	final Device member;
	final Activity activity;

	LocationHistoryClickListener(FamilyMembersAdapter adapter, Device member, Activity activity) {
		this.adapter = adapter;
		this.member = member;
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		// Device ids are compared ignoring case.
		if (adapter.prefs.isAdminOrParent() || adapter.currentDevice.getDeviceId().equalsIgnoreCase(member.getDeviceId())) {
			AnalyticsHelper.logEvent("clk", "slidingMenu_myLocationHistoryProfileScreen");
			final Intent result = new Intent();

			// Adds the reload extra when the main screen's current fragment is a MapSlider.
			if (Main.currentFragment instanceof MapSlider) {
				result.putExtra("forceFragmentReloadEvenIfItIsOpened", "1");
			}

			result.putExtra("deviceId", member.getDeviceId());
			// Delivered to the activity that started this one for a result, once finish returns
			// control there.
			activity.setResult(10, result);
			activity.finish();
		} else {
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(adapter.context);
			String message = adapter.context.getString(R.string.dev_cannot_check_loc_hist);
			dialogBuilder.setMessage(message);
			dialogBuilder.setPositiveButton(adapter.context.getString(android.R.string.ok), new DismissDialogListener(adapter));
			Dialog errDialog = dialogBuilder.create();
			// Removes the title before show(), as the window feature requires.
			errDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			errDialog.show();
		}
	}
}

package com.fenrinia.familysafety.ui.gps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;
import com.fenrinia.gpstracker.R;

/**
 * This class prompts the user to enable GPS if it isn't enabled
 * 
 */
public class GpsDialog {

	/**
	 * One dialog is shared by all callers. This is what lets showGpsDialog skip a second dialog
	 * while one is up, and lets dismissGpsDialog reach it.
	 */
	private static Dialog dialog;
	/**
	 * GpsLaterListener sets this. While it is true, showGpsDialog shows nothing until
	 * resetDismissedLater is called.
	 */
	static boolean dismissedLater = false;

	public static void resetDismissedLater() {
		dismissedLater = false;
	}
	
	/**
	 * @return True if both GPS and the network provider are turned on, false
	 *         otherwise
	 */
	public static boolean isGpsAndNetworkOn(Context context) {
		boolean isGpsOn = GeneralHelper.isGpsEnabled(context);
		boolean isNetOn = GeneralHelper.isNetworkLocationEnabled(context);

		return (isGpsOn && isNetOn);
	}
	
	public static boolean isGpsOrNetworkOn(Context context) {
		boolean isGpsOn = GeneralHelper.isGpsEnabled(context);
		boolean isNetOn = GeneralHelper.isNetworkLocationEnabled(context);

		return (isGpsOn || isNetOn);
	}

	/**
	 * Display the GPS Dialog only if GPS or the network provider is not
	 * enabled, the dialog is not already showing and it was not postponed
	 * 
	 * @param activity
	 *            the activity that opens the location settings
	 */
	public static void showGpsDialog(Context context, Activity activity, boolean userCanCancel) {
		boolean isGpsOn = GeneralHelper.isGpsEnabled(context);
		boolean isNetOn = GeneralHelper.isNetworkLocationEnabled(context);
		
		if (dialog != null && dialog.isShowing()) {
			// the dialog is already showing
			GpsDialog.class.getName();
			return;
		}

		if (dismissedLater) {
			// the user chose to enable it later
			GpsDialog.class.getName();
			return;
		}

		// The dialog appears when either provider is off, not only when both are.
		if (isGpsOn && isNetOn) {
			return;
		}

		View pickerLayout = View.inflate(context, R.layout.dialog_gps, null);

		// Only providers that are off get the "no" bullet. Enabled ones keep the layout's default
		// image.
		if (!isGpsOn) {
			ImageView ivGpsStatus = (ImageView) pickerLayout.findViewById(R.id.iv_gps_status);

			if (ivGpsStatus != null) {
				ivGpsStatus.setImageResource(R.drawable.bullet_no);
			}
		}

		if (!isNetOn) {
			ImageView ivNetStatus = (ImageView) pickerLayout.findViewById(R.id.iv_network_status);

			if (ivNetStatus != null) {
				ivNetStatus.setImageResource(R.drawable.bullet_no);
			}
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		builder.setView(pickerLayout);
		builder.setTitle(R.string.gps_turned_on_title);
		
		// One flag controls the back key, touches outside the dialog and the "later" button. With
		// false, the user can leave only through the settings button, or the dialog closes via
		// dismissGpsDialog.
		builder.setCancelable(userCanCancel);
		
		if (userCanCancel) {
			builder.setNegativeButton(R.string.zm_later, new GpsLaterListener());
		}

		builder.setPositiveButton(R.string.zm_configure, new GpsSettingsListener(activity));

		dialog = builder.create();

		dialog.setCanceledOnTouchOutside(userCanCancel);
		
		// analytics
		AnalyticsHelper.logEvent("open", "gpsDialog_actSelf");
		
		dialog.show();
	}

	public static void dismissGpsDialog(Context context) {
		// This closes the dialog once either provider is on. Opening it needs both on, so the two
		// conditions differ.
		if (dialog != null && dialog.isShowing() && isGpsOrNetworkOn(context)) {
			dialog.dismiss();
		}
	}
}

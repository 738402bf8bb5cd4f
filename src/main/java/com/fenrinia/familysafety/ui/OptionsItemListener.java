/*
 * Maps the chosen row of the alerts options dialog onto AlertsScreen's static actions.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class OptionsItemListener implements DialogInterface.OnClickListener {

	public final void onClick(DialogInterface dialog, int which) {
		// Items of R.array.alerts_options: 0 sync, 1 add.
		if (which == 0) {
			AlertsScreen.syncAlerts();
		} else {
			AlertsScreen.openAddAlert();
		}
	}
}

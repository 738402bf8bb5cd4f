/*
 * Calls AlertsScreen's static openAddAlert; the listener holds no state and ignores the view.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

final class NoAlertsAddClickListener implements View.OnClickListener {

	public final void onClick(View view) {
		AlertsScreen.openAddAlert();
	}
}

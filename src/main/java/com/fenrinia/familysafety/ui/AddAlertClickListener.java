/*
 * Click listener that ignores its view and the stored screen and calls the static
 * AlertsScreen.openAddAlert.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

final class AddAlertClickListener implements View.OnClickListener {
	final AlertsScreen screen;

	AddAlertClickListener(AlertsScreen screen) {
		this.screen = screen;
	}

	public final void onClick(View view) {
		AlertsScreen.openAddAlert();
	}
}

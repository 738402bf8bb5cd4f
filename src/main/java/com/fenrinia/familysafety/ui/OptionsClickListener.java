/*
 * Shows a list dialog of R.array.alerts_options built on AlertsScreen's static context, and hands
 * the chosen row to OptionsItemListener.
 */
package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;
import android.view.View;

import com.fenrinia.gpstracker.R;

/**
 * The alerts' options: sync them with the server, or add one.
 */
final class OptionsClickListener implements View.OnClickListener {
	final AlertsScreen screen;

	OptionsClickListener(AlertsScreen screen) {
		this.screen = screen;
	}

	public final void onClick(View view) {
		// Each click builds a new dialog and a new item listener; neither is stored.
		new AlertDialog.Builder(AlertsScreen.context).setItems(R.array.alerts_options, new OptionsItemListener()).show();
	}
}

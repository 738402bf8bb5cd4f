/*
 * Focus listener for a dialog's input: when the view gains focus, it sets the dialog window's soft
 * input mode to always show the keyboard.
 */
package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;

final class DialogFocusListener implements View.OnFocusChangeListener {
	final DirtyWordsAlertScreen screen;
	final AlertDialog dialog;

	DialogFocusListener(DirtyWordsAlertScreen screen, AlertDialog dialog) {
		this.screen = screen;
		this.dialog = dialog;
	}

	public final void onFocusChange(View view, boolean focused) {
		// Only gaining focus acts; losing focus leaves whatever keyboard mode was already set.
		if (focused) {
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}
}

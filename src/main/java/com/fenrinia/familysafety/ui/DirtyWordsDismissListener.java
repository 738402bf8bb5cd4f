/*
 * Dialog button handler for the dirty-words screen that dismisses its dialog, whichever button was
 * pressed.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class DirtyWordsDismissListener implements DialogInterface.OnClickListener {
	final DirtyWordsAlertScreen screen;

	DirtyWordsDismissListener(DirtyWordsAlertScreen screen) {
		this.screen = screen;
	}

	public final void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}
}

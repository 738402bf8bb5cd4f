/*
 * Sets a click listener that finishes the Callback screen it was given, whatever view was clicked.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

final class CallbackClickListener implements View.OnClickListener {
	final Callback screen;

	CallbackClickListener(Callback screen) {
		this.screen = screen;
	}

	public final void onClick(View view) {
		screen.finish();
	}
}

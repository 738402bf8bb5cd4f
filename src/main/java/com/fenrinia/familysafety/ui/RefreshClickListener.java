/*
 * Handles the refresh button by starting the CallHistory screen's call sync, the same call that
 * RetryClickListener makes.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	final CallHistory screen;

	RefreshClickListener(CallHistory screen) {
		this.screen = screen;
	}

	public final void onClick(View view) {
		screen.syncCalls();
	}
}

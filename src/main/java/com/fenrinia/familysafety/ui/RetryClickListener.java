/*
 * Handles the retry button by starting the CallHistory screen's call sync again.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
	final CallHistory screen;

	RetryClickListener(CallHistory screen) {
		this.screen = screen;
	}

	public final void onClick(View view) {
		screen.syncCalls();
	}
}

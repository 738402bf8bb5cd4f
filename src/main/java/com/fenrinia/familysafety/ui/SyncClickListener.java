package com.fenrinia.familysafety.ui;

import android.view.View;

/**
 * Forwards clicks of a sync button to CallHistory.syncCalls, ignoring which view was clicked.
 */
final class SyncClickListener implements View.OnClickListener {
	final CallHistory screen;

	SyncClickListener(CallHistory screen) {
		this.screen = screen;
	}

	public final void onClick(View view) {
		screen.syncCalls();
	}
}

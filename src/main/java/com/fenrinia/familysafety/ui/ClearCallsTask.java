/*
 * Empties the llInfoMessages layout of a CallHistory screen and drops its noCallsSyncButton
 * reference, so the next load starts from an empty message area.
 */
package com.fenrinia.familysafety.ui;

import android.widget.LinearLayout;

import com.fenrinia.gpstracker.R;

/**
 * Removes the no-calls message of the last load, so a reload does not show it twice.
 */
final class ClearCallsTask implements Runnable {
	final CallHistory screen;

	ClearCallsTask(CallHistory screen) {
		this.screen = screen;
	}

	public final void run() {
		((LinearLayout) screen.findViewById(R.id.llInfoMessages)).removeAllViews();
		screen.noCallsSyncButton = null;
	}
}

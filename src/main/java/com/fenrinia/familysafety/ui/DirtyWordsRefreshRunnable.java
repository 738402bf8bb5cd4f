/*
 * Runnable that tells the words adapter its data changed and then has the screen refresh its
 * words.
 */
package com.fenrinia.familysafety.ui;

final class DirtyWordsRefreshRunnable implements Runnable {
	final DirtyWordsAlertScreen screen;

	DirtyWordsRefreshRunnable(DirtyWordsAlertScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		screen.wordsAdapter.notifyDataSetChanged();
		screen.refreshWords();
	}
}

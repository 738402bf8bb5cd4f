package com.fenrinia.familysafety.actions;

/**
 * Runnable that updates the progress and error dialog state
 * 
 */
final class ViewRefreshRunnable implements Runnable {
	final ActivityRefreshRunnable parent;
	ViewRefreshRunnable(final ActivityRefreshRunnable parent) {
	    this.parent = parent;
    }
	public final void run() {
	    // Order matters: progress and any current error dialog are cleared before a fresh error
	    // dialog is shown.
	    parent.manager.hideProgress();
        parent.manager.hideErrorDialog();
        parent.manager.showErrorDialog();
    }
}

package com.fenrinia.familysafety.actions;

/**
 * Resets the busy flag
 * 
 */
final class ResetBusyRunnable implements Runnable {
	final LoadDataRunnable parent;
	ResetBusyRunnable(final LoadDataRunnable parent) {
	    this.parent = parent;
    }
    
    public final void run() {
        // Clears the busy flag on the activity held by the parent runnable.
        InviteManager.setBusy(parent.activity, false);
    }
}

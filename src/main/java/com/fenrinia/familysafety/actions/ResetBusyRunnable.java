package com.fenrinia.familysafety.actions;

/**
 * Resets the busy flag
 * 
 */
final class ResetBusyRunnable implements Runnable {
	final CreateFailedRunnable parent;
	ResetBusyRunnable(final CreateFailedRunnable parent) {
	    this.parent = parent;
    }
    
    public final void run() {
        // Clears the busy flag on the manager held by the parent runnable.
        InviteManager.setBusy(parent.manager, false);
    }
}

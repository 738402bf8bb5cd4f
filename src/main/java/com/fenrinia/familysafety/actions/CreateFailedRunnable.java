/*
 * Hides the invite manager's progress at once, then posts a ResetBusyRunnable to the UI thread;
 * InviteManager.context must be an Activity, or the cast throws ClassCastException.
 */
package com.fenrinia.familysafety.actions;

import android.app.Activity;

/**
 * Runnable that hides the progress and clears the busy flag on the UI thread
 * 
 */
final class CreateFailedRunnable implements Runnable {
    final InviteManager manager;
    CreateFailedRunnable(final InviteManager manager) {
        this.manager = manager;
    }
	public final void run() {
	    manager.hideProgress();
        // Progress is hidden on the calling thread; the busy flag is cleared later, in a separate
        // UI-thread post.
        ((Activity) InviteManager.context).runOnUiThread(new ResetBusyRunnable(this));
	}
}

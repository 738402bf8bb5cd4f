package com.fenrinia.familysafety.actions;

import android.app.Activity;

/**
 * Runnable that hides the progress and clears the busy flag on the UI thread
 * 
 */
final class LoadDataRunnable implements Runnable {
    final InviteManager activity;
    LoadDataRunnable(final InviteManager activity) {
        this.activity = activity;
    }
	public final void run() {
	    activity.hideProgress();
        // Progress is hidden on the calling thread; the busy flag is cleared later, in a separate
        // UI-thread post.
        ((Activity) InviteManager.context).runOnUiThread(new ResetBusyRunnable(this));
	}
}

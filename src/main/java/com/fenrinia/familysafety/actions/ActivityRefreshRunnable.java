package com.fenrinia.familysafety.actions;

import android.app.Activity;

/**
 * Runnable that refreshes the UI on the UI thread of the current activity
 * 
 */
final class ActivityRefreshRunnable implements Runnable {
    final InviteManager manager;
    ActivityRefreshRunnable(final InviteManager manager) {
        this.manager = manager;
    }
	public final void run() {
	    // Uses the static InviteManager.context, the host activity (also when the manager was made
	    // from a fragment), so the view refresh runs on that activity's UI thread.
	    ((Activity) InviteManager.context).runOnUiThread(new ViewRefreshRunnable(this));
    }
}

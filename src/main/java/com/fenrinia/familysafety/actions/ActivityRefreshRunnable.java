package com.fenrinia.familysafety.actions;

/**
 * Runnable that refreshes the UI on the UI thread of the current activity
 * 
 */
final class ActivityRefreshRunnable implements Runnable {
    final InviteManager activity;
    ActivityRefreshRunnable(final InviteManager activity) {
        this.activity = activity;
    }
	public final void run() {
	    // Uses the static InviteManager.activity rather than the field, so the view refresh runs
	    // on that activity's UI thread.
	    InviteManager.activity.runOnUiThread(new ViewRefreshRunnable(this));
    }
}

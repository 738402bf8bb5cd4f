/*
 * Copies launch extras from Main into its fields and may start an alert sync on a background
 * thread. On every path it ends by calling onRestoreDone.
 */
package com.fenrinia.familysafety.ui;

class MainRestoreStateRunnable implements Runnable {
	final Main activity;

	MainRestoreStateRunnable(Main activity) {
		this.activity = activity;
	}

	public void run() {
		if (activity.extras != null) {
			if (activity.extras.containsKey("localOccurrenceId")) {
				activity.localOccurrenceId = activity.extras
						.getLong("localOccurrenceId");
				// readingToUse is read only when localOccurrenceId is present; on its own it is
				// ignored.
				if (activity.extras.containsKey("readingToUse")) {
					activity.readingToUse = activity.extras
							.getInt("readingToUse");
				}
			}
			if (activity.extras
					.containsKey("needAlertSync")) {
				Boolean needAlertSync = activity.extras
						.getBoolean("needAlertSync");
				if (needAlertSync != null && needAlertSync == true) {
					// The application's alert sync task is cleared before the new sync thread
					// starts.
					activity.zmApplication.setAlertsSyncedTask(null);
					new Thread(new MainAlertSyncRunnable(this)).start();
				}
			}
		}

		activity.onRestoreDone();
	}
}

/*
 * Restores a FamilyMessengerController's send controls after a failed send. It touches views, so
 * it must run on the UI thread.
 */
package com.fenrinia.familysafety.ui.factory;

import android.view.View;

final class SendFailedRunnable implements Runnable {
	final FamilyMessengerController messenger;

	SendFailedRunnable(FamilyMessengerController messenger) {
		this.messenger = messenger;
	}

	/**
	 * Runs when a send fails. It re-enables the input and hides the spinner; pendingMessage stays
	 * set, so a retry resends the same record.
	 */
	public final void run() {
		// If either the input or the button is missing, nothing changes, including the spinner.
		if (this.messenger.messageInput != null && this.messenger.sendButton != null) {
			this.messenger.messageInput.setEnabled(true);
			this.messenger.sendButton.setEnabled(true);
			if (this.messenger.sendProgress != null) {
				this.messenger.sendProgress.setVisibility(View.GONE);
			}

			// Shown after the spinner is hidden, so the button takes its place again.
			this.messenger.sendButton.setVisibility(View.VISIBLE);
		}
	}
}

/*
 * Finishes a successful send: clears the shared pending message, stores the text as a custom
 * message, reloads the list, resets the input and shows a confirmation toast.
 */
package com.fenrinia.familysafety.ui.factory;

import android.view.View;
import android.widget.Toast;

import com.fenrinia.gpstracker.R;

final class SendDoneRunnable implements Runnable {
	final FamilyMessengerController messenger;

	SendDoneRunnable(FamilyMessengerController messenger) {
		this.messenger = messenger;
	}

	public final void run() {
		FamilyMessengerController.pendingMessage = null;
		// Must run before the input is cleared below, because savePredefMessage reads the text
		// from it.
		this.messenger.savePredefMessage();
		this.messenger.setupPredefList();
		if (this.messenger.messageInput != null && this.messenger.sendButton != null) {
			this.messenger.messageInput.setText("");
			this.messenger.messageInput.setEnabled(true);
			this.messenger.sendProgress.setVisibility(View.GONE);
			this.messenger.sendButton.setVisibility(View.VISIBLE);
			// Cancels the previous toast so repeated sends do not pile them up.
			if (this.messenger.toast != null) {
				this.messenger.toast.cancel();
			}

			this.messenger.toast = Toast.makeText(this.messenger.context,
					this.messenger.context.getString(R.string.message_sent), Toast.LENGTH_SHORT);
			this.messenger.toast.show();
			// The panel and keyboard are closed only if the panel is still on screen.
			if (this.messenger.messengerWrapper.isShown()) {
				this.messenger.hideKeyboard();
				this.messenger.hideMessenger();
			}
		}

	}
}

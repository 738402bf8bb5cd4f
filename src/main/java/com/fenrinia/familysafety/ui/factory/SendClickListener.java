/*
 * Starts sending the typed message: locks the input, swaps the send button for a spinner, hides
 * the keyboard and saves the text to the outbox, then flushes it on a worker thread.
 */
package com.fenrinia.familysafety.ui.factory;

import android.view.View;

import com.brarinix.fenrinia.api.data.FamilyMessage;
import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;

final class SendClickListener implements View.OnClickListener {
	final FamilyMessengerController messenger;

	SendClickListener(FamilyMessengerController messenger) {
		this.messenger = messenger;
	}

	public final void onClick(View view) {
		AnalyticsHelper.logEvent("clk", "timeline_sendMsgBtn");
		// Empty input only logs the analytics event; text made only of spaces still goes through.
		if (!messenger.messageInput.getText().toString().equalsIgnoreCase("")) {
			this.messenger.messageInput.setEnabled(false);
			this.messenger.sendButton.setVisibility(View.GONE);
			this.messenger.sendProgress.setVisibility(View.VISIBLE);
			this.messenger.hideKeyboard();
			// A message still pending from an earlier attempt is resent as it is, and the new text
			// is not saved.
			if (FamilyMessengerController.pendingMessage == null) {
				FamilyMessengerController.pendingMessage = FamilyMessage.fromMessenger(this.messenger.context,
						this.messenger.messageInput.getText().toString(), "normal");
				this.messenger.messengerApi.saveMessage(FamilyMessengerController.pendingMessage, true);
			}

			this.messenger.sendMessage();
		}

	}
}

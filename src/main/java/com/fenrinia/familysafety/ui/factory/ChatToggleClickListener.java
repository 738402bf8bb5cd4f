/*
 * Toggles the messenger panel from the chat button: hides it if shown, otherwise swaps the button
 * for a spinner and starts showing it.
 */
package com.fenrinia.familysafety.ui.factory;

import android.view.View;

final class ChatToggleClickListener implements View.OnClickListener {
	final FamilyMessengerController messenger;

	ChatToggleClickListener(FamilyMessengerController messenger) {
		this.messenger = messenger;
	}

	public final void onClick(View view) {
		if (this.messenger.messengerWrapper.isShown()) {
			this.messenger.hideMessenger();
		} else {
			// ShowAnimationListener brings the button back and hides the spinner when the slide
			// starts.
			this.messenger.chatButton.setVisibility(View.GONE);
			this.messenger.progressWrapper.setVisibility(View.VISIBLE);
			this.messenger.showMessenger();
		}
	}
}

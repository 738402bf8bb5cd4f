/*
 * Reacts to the messenger's show animation. At the start it brings back the chat button, hides the
 * loading wrapper and makes the panel visible and clickable. At the end, when importedView is null
 * or not shown, it removes the placeholder spinner, inflates the messenger stub, binds the input,
 * list, send button and spinner to the controller, and fills the predefined list.
 */
package com.fenrinia.familysafety.ui.factory;

import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrinia.gpstracker.R;

final class ShowAnimationListener implements Animation.AnimationListener {
	final FamilyMessengerController messenger;
	final ProgressBar progressBar;

	ShowAnimationListener(FamilyMessengerController messenger, ProgressBar progressBar) {
		this.messenger = messenger;
		this.progressBar = progressBar;
	}

	public final void onAnimationStart(Animation animation) {
		this.messenger.chatButton.setVisibility(View.VISIBLE);
		this.messenger.progressWrapper.setVisibility(View.GONE);
		this.messenger.messengerWrapper.setVisibility(View.VISIBLE);
		this.messenger.messengerWrapper.setClickable(true);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationEnd(Animation animation) {
		// importedView is null until the first inflation, and once it is shown later shows skip
		// this block.
		if (this.messenger.importedView == null || !this.messenger.importedView.isShown()) {
			((RelativeLayout) this.progressBar.getParent()).removeView(this.progressBar);
			ViewStub importStub = (ViewStub) this.messenger.messengerWrapper.findViewById(R.id.family_messenger_import);
			this.messenger.importedView = importStub.inflate();
			this.messenger.importedView.setVisibility(View.VISIBLE);
			if (this.messenger.messengerWrapper != null) {
				this.messenger.messageInput = (EditText) this.messenger.messengerWrapper.findViewById(R.id.etMessenger);
				this.messenger.predefList = (ListView) this.messenger.messengerWrapper.findViewById(R.id.lvPredef);
				this.messenger.sendButton = (TextView) this.messenger.messengerWrapper
						.findViewById(R.id.ivMessengerButtonSend);
				this.messenger.sendProgress = (ProgressBar) this.messenger.messengerWrapper
						.findViewById(R.id.pbMessenger);
				// Until this runs the send button has no listener, and the controller fields used
				// by sending and hideKeyboard are still null.
				this.messenger.sendButton.setOnClickListener(this.messenger.sendListener);
				this.messenger.setupPredefList();
			}
		}
	}
}

/*
 * Finishes hiding the messenger panel when its slide-up animation ends, then hands clicks back to
 * the main content.
 */
package com.fenrinia.familysafety.ui.factory;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.fenrinia.gpstracker.R;

final class HideAnimationListener implements Animation.AnimationListener {
	final FamilyMessengerController messenger;

	HideAnimationListener(FamilyMessengerController messenger) {
		this.messenger = messenger;
	}

	public final void onAnimationStart(Animation animation) {
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationEnd(Animation animation) {
		// Setting GONE and clearing the animation removes the offset held by fillAfter; the
		// wrapper stops taking clicks and content_frame takes them again.
		this.messenger.messengerWrapper.setVisibility(View.GONE);
		this.messenger.messengerWrapper.setClickable(false);
		this.messenger.messengerWrapper.clearDisappearingChildren();
		this.messenger.messengerWrapper.clearAnimation();
		FrameLayout contentFrame = (FrameLayout)this.messenger.drawerLayout.findViewById(R.id.content_frame);
		contentFrame.setClickable(true);

	}
}

package com.fenrinia.familysafety.timeline;

import android.view.View;

/**
 * Avatar click on a disabled call card, forwarded to the card's onAddDeviceClicked.
 */
final class CallMoreClickListener implements android.view.View.OnClickListener {

	final CallCardBuilder	card;

	CallMoreClickListener(CallCardBuilder callCardBuilder) {
		this.card = callCardBuilder;
	}

	@Override
	public final void onClick(View v) {
		this.card.card.onAddDeviceClicked();
	}

}

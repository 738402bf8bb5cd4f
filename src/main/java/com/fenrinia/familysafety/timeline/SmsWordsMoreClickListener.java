package com.fenrinia.familysafety.timeline;

import android.view.View;

/**
 * Avatar click on a disabled SMS words card, forwarded to the card's onAddDeviceClicked.
 */
final class SmsWordsMoreClickListener implements android.view.View.OnClickListener {

	final SmsWordsCardBuilder	card;

	SmsWordsMoreClickListener(SmsWordsCardBuilder smsWordsCardBuilder) {
		this.card = smsWordsCardBuilder;
	}

	@Override
	public final void onClick(View v) {
		this.card.card.onAddDeviceClicked();
	}

}

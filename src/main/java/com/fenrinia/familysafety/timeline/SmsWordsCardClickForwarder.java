/*
 * Click listener holding an SmsWordsCardBuilder; each click calls onAddDeviceClicked on that
 * builder's card, which runs the add-device flow of the main activity's UI helper.
 */
package com.fenrinia.familysafety.timeline;

import android.view.View;

/**
 * Avatar click on a disabled SMS words card, forwarded to the card's onAddDeviceClicked.
 */
final class SmsWordsCardClickForwarder implements android.view.View.OnClickListener {

	final SmsWordsCardBuilder	builder;

	SmsWordsCardClickForwarder(SmsWordsCardBuilder smsWordsCardBuilder) {
		this.builder = smsWordsCardBuilder;
	}

	@Override
	public final void onClick(View v) {
		this.builder.card.onAddDeviceClicked();
	}

}

/*
 * Click listener that holds a CallCardBuilder and, on each click, calls onAddDeviceClicked on that
 * builder's card.
 */
package com.fenrinia.familysafety.timeline;

import android.view.View;

/**
 * Avatar click on a disabled call card, forwarded to the card's onAddDeviceClicked.
 */
final class CallCardClickForwarder implements android.view.View.OnClickListener {

	final CallCardBuilder	builder;

	CallCardClickForwarder(CallCardBuilder callCardBuilder) {
		this.builder = callCardBuilder;
	}

	@Override
	public final void onClick(View v) {
		this.builder.card.onAddDeviceClicked();
	}

}

/*
 * Delegates to MemberEventBinder with the sent-message description, the entry's message in light
 * grey, and the SMS icon.
 */
package com.fenrinia.familysafety.timeline;

import com.fenrinia.gpstracker.R;

/**
 * Binds a normal-severity message sent by a family member (the family messenger).
 */
public final class SentStatusBinder {

	public SentStatusBinder(TimelineCardView holder) {
		new MemberEventBinder(holder, R.string.message_sent_desc, true,
				holder.getContext().getResources().getColor(R.color.light_grey), R.drawable.ic_tl_sms);
	}
}

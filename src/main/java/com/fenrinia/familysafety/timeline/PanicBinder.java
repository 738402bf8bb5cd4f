/*
 * Delegates to MemberEventBinder with the panic description, the entry's message shown in red, and
 * the panic icon.
 */
package com.fenrinia.familysafety.timeline;

import android.graphics.Color;

import com.fenrinia.gpstracker.R;

/**
 * Binds a panic alert sent by a family member: the sender in the title and its message in red.
 */
public final class PanicBinder {

	public PanicBinder(TimelineCardView holder) {
		new MemberEventBinder(holder, R.string.panic_desc, true, Color.RED, R.drawable.ic_tl_panic);
	}
}

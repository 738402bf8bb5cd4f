/*
 * Click handler that forwards any click, whatever the view, to its TimelineCard owner's
 * onAddDeviceClicked().
 */
package com.fenrinia.familysafety.timeline;

import android.view.View;

final class TimelineRowClickForwarder implements View.OnClickListener {
	final TimelineCard owner;

	TimelineRowClickForwarder(TimelineCard owner){
		this.owner = owner;
	}

	@Override
	public final void onClick(View view){
		this.owner.onAddDeviceClicked();
	}
}

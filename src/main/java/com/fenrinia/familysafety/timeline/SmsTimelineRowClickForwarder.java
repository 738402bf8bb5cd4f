/*
 * Avatar click handler for a disabled SMS row; it forwards the click to the holder's
 * onAddDeviceClicked().
 */
package com.fenrinia.familysafety.timeline;

import android.view.View;

final class SmsTimelineRowClickForwarder implements View.OnClickListener {
	final SmsTimelineRow row;

	SmsTimelineRowClickForwarder (SmsTimelineRow row){
		this.row = row;
	}

	@Override
	public final void onClick(View view){
		row.holder.onAddDeviceClicked();
	}
}

/*
 * Avatar click handler for a disabled speed-alert row; it forwards the click to the holder's
 * onAddDeviceClicked().
 */
package com.fenrinia.familysafety.timeline;

import android.view.View;

final class SpeedAlertTimelineRowClickForwarder implements View.OnClickListener {
	final SpeedAlertTimelineRow row;

	SpeedAlertTimelineRowClickForwarder (SpeedAlertTimelineRow row){
		this.row = row;
	}

	@Override
	public final void onClick(View view){
		row.holder.onAddDeviceClicked();
	}
}

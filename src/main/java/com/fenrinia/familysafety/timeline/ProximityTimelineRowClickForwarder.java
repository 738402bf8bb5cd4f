/*
 * Avatar click handler for a disabled proximity row; it forwards the click to the holder's
 * onAddDeviceClicked().
 */
package com.fenrinia.familysafety.timeline;

import android.view.View;

final class ProximityTimelineRowClickForwarder implements View.OnClickListener {
	final ProximityTimelineRow row;

	ProximityTimelineRowClickForwarder (ProximityTimelineRow row){
		this.row = row;
	}

	@Override
	public final void onClick(View view){
		row.holder.onAddDeviceClicked();
	}
}

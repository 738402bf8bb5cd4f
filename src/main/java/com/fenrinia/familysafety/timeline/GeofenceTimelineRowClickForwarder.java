/*
 * Avatar click handler for a disabled geofence row; it forwards the click to the holder's
 * onAddDeviceClicked().
 */
package com.fenrinia.familysafety.timeline;

import android.view.View;

final class GeofenceTimelineRowClickForwarder implements View.OnClickListener {
	final GeofenceTimelineRow row;

	GeofenceTimelineRowClickForwarder(GeofenceTimelineRow row){
		this.row = row;
	}

	@Override
	public final void onClick(View view){
		row.holder.onAddDeviceClicked();
	}
}

/*
 * Handles the geofence row's detail button: in the admin case it opens the payment dialog,
 * otherwise it logs a click and shows the alert on the map fragment.
 */
package com.fenrinia.familysafety.timeline;

import android.view.View;

import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.familysafety.ui.MapTimelineFragment;
import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;

final class GeofenceTimelineRowDetailListener implements View.OnClickListener {
	final GeofenceTimelineRow row;

	GeofenceTimelineRowDetailListener(GeofenceTimelineRow row){
		this.row = row;
	}

	@Override
	public final void onClick(View view){
		if (this.row.holder.isDeviceAdmin()) {
			GeneralHelper.showPaymentDialog(this.row.context, false);
		}
		else {
			// The cached route, position, member and timestamp are passed on; the holder's
			// fragment must be a MapTimelineFragment or the cast fails.
			AnalyticsHelper.logEvent("clk", "timeline_timelineRowProximityAlertDetail");
			((MapTimelineFragment)this.row.holder.fragment).showAlertOnMap(row.rowItem.getHistory(), row.rowItem.getPosition(), row.rowItem.getMember(), null, row.rowItem.getAccuracy(), null, false);
		}
	}
}

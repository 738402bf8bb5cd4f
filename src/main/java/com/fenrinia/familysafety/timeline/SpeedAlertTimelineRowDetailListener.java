/*
 * Handles the speed-alert row's detail button: in the admin case it opens the payment dialog,
 * otherwise it logs a click and shows the alert on the map fragment.
 */
package com.fenrinia.familysafety.timeline;

import android.view.View;

import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.familysafety.ui.MapTimelineFragment;
import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;

final class SpeedAlertTimelineRowDetailListener implements View.OnClickListener {
	final SpeedAlertTimelineRow row;

	SpeedAlertTimelineRowDetailListener(SpeedAlertTimelineRow row){
		this.row = row;
	}

	@Override
	public final void onClick(View view){
		if (this.row.holder.isDeviceAdmin()) {
			GeneralHelper.showPaymentDialog(this.row.context, false);
		}
		else {
			// Passes a fixed 0f as the third argument along with the cached position, member,
			// timestamp and start reading; the holder's fragment must be a MapTimelineFragment.
			AnalyticsHelper.logEvent("clk", "timeline_timelineRowSpeedAlertDetail");
			((MapTimelineFragment)this.row.holder.fragment).showSpeedAlertOnMap(row.rowItem.getPosition(), row.rowItem.getMember(), 0f, row.rowItem.getAccuracy(), row.rowItem.getLocationInfo());
		}
	}
}

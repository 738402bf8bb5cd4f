/*
 * Handles taps on a proximity alert row: when isDeviceAdmin() is true it shows the payment dialog,
 * otherwise it shows the alert on the map fragment with a radius.
 */
package com.fenrinia.familysafety.timeline;

import android.view.View;

import com.brarinix.fenrinia.api.data.AlertRecord;
import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.familysafety.ui.MapTimelineFragment;
import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;

final class ProximityRowClickListener implements View.OnClickListener {

	final ProximityTimelineRow owner;

	ProximityRowClickListener(ProximityTimelineRow proximityTimelineRow) {
		this.owner = proximityTimelineRow;
	}

	@Override
	final public void onClick(View v) {
		if (this.owner.holder.isDeviceAdmin()) {
			GeneralHelper.showPaymentDialog(this.owner.context, false);
		} else {
			AnalyticsHelper.logEvent("clk",
					"timeline_timelineRowProximityAlertDetail");
			AlertRecord temp = this.owner.rowItem.getDeviceData();
			// The radius stays 300 unless the record has a fence and a positive radius; a null,
			// zero or NaN radius also gives 300, since NaN > 0 is false.
			Float radius = 300.0F;
			if (temp != null && temp.getFence() != null) {
				radius = temp.getRadius();
				if (radius == null || !(radius > 0)) {
					radius = 300.0F;
				}
			}

			( (MapTimelineFragment) this.owner.holder.fragment ).showProximity( this.owner.rowItem
					.getLastPosition(),
					this.owner.rowItem.getPosition(),
					this.owner.rowItem.getMember(), radius,
					this.owner.rowItem.getAccuracy(),
					this.owner.rowItem.getLocationInfo() );
		}

	}

}

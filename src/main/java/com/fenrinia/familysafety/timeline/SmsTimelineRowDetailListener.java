/*
 * Handles the SMS row's conversation button. In the admin case it opens the payment dialog;
 * otherwise it logs the click and starts the SmsConversation activity with the row's cached
 * values.
 */
package com.fenrinia.familysafety.timeline;

import android.content.Intent;
import android.view.View;

import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.familysafety.ui.SmsConversation;
import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;

final class SmsTimelineRowDetailListener implements View.OnClickListener {
	final SmsTimelineRow row;

	SmsTimelineRowDetailListener(SmsTimelineRow row){
		this.row = row;
	}

	@Override
	public final void onClick(View view){
		if (this.row.holder.isDeviceAdmin()) {
			GeneralHelper.showPaymentDialog(this.row.context, false);
		}
		else {
			AnalyticsHelper.logEvent("clk", "timeline_timelineRowSmsDetail");
			// The extras carry the headline, body, group flag, timestamp and member id as stored
			// by SmsTimelineRow, and isSMSDirtyWords is always false from this path; the activity
			// is started from the holder's mainActivity.
			Intent intent = new Intent(this.row.context,SmsConversation.class);
			intent.putExtra("htmlDesc", row.rowItem.getDeviceName());
			intent.putExtra("messageDesc", row.rowItem.getPhoto());
			intent.putExtra("messageGroup", row.rowItem.getStatus());
			intent.putExtra("timestamp",row.rowItem.getAccuracy());
			intent.putExtra("deviceId",row.rowItem.getMember().getId());
			intent.putExtra("isSMSDirtyWords", false);
			row.holder.mainActivity.startActivity(intent);
		}
	}
}

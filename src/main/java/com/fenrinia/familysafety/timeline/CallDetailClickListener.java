/*
 * Handles taps on a call card's detail button: when isDeviceAdmin() is true it shows the payment
 * dialog, otherwise it opens CallsHistory.
 */
package com.fenrinia.familysafety.timeline;

import android.content.Intent;
import android.view.View;

import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.familysafety.ui.CallsHistory;
import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;

final class CallDetailClickListener implements View.OnClickListener {

	final CallCardBuilder	owner;

	CallDetailClickListener(CallCardBuilder callCardBuilder) {
		this.owner = callCardBuilder;
	}

	@Override
	public final void onClick(View v) {
		if ( this.owner.card.isDeviceAdmin() ) {
			GeneralHelper.showPaymentDialog( this.owner.context, false );
		} else {
			AnalyticsHelper.logEvent( "clk",
					"timeline_timelineRowCallDetail" );
			// The extras are read from the cached item at tap time: the HTML description, the
			// details line, the call timestamp stored with setAccuracy, and the member's device
			// id.
			Intent i = new Intent( this.owner.context, CallsHistory.class );
			i.putExtra( "htmlDesc", this.owner.item.getDeviceName() );
			i.putExtra( "messageDesc", this.owner.item.getPhoto() );
			i.putExtra( "timestamp", this.owner.item.getAccuracy() );
			i.putExtra( "deviceId", this.owner.item.getMember().getId() );
			this.owner.card.mainActivity.startActivity( i );
		}
	}

}

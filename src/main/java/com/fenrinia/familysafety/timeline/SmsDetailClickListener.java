/*
 * Handles taps on a blocked-words SMS card's conversation button: when isDeviceAdmin() is true it
 * shows the payment dialog, otherwise it opens SmsConversation.
 */
package com.fenrinia.familysafety.timeline;

import android.content.Intent;
import android.view.View;

import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.familysafety.ui.SmsConversation;
import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;

final class SmsDetailClickListener implements View.OnClickListener {

	final SmsWordsCardBuilder	owner;

	SmsDetailClickListener(SmsWordsCardBuilder smsWordsCardBuilder) {
		this.owner = smsWordsCardBuilder;
	}

	@Override
	public final void onClick(View v) {
		if ( this.owner.card.isDeviceAdmin() ) {
			GeneralHelper.showPaymentDialog( this.owner.context, false );
		} else {
			AnalyticsHelper.logEvent( "clk",
					"timeline_timelineRowSmsDetail" );
			// The extras match the call detail, plus the conversation group stored with setStatus
			// and isSMSDirtyWords set to true; all of them are read from the cached item at tap
			// time.
			Intent intent = new Intent( this.owner.context, SmsConversation.class );
			intent.putExtra( "htmlDesc", this.owner.item.getDeviceName() );
			intent.putExtra( "messageDesc", this.owner.item.getPhoto() );
			intent.putExtra( "messageGroup", this.owner.item.getStatus() );
			intent.putExtra( "timestamp", this.owner.item.getAccuracy() );
			intent.putExtra( "deviceId", this.owner.item.getMember().getId() );
			intent.putExtra( "isSMSDirtyWords", true );
			this.owner.card.mainActivity.startActivity( intent );
		}
	}

}

/*
 * Opens the messaging app, addressed to the phone number of the card's contact.
 */
package com.fenrinia.familysafety.timeline;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;

final class SendSmsClickListener implements View.OnClickListener {

	final TimelineCardView	owner;

	SendSmsClickListener(TimelineCardView timelineCardView) {
		this.owner = timelineCardView;
	}

	@Override
	public final void onClick(View v) {

		AnalyticsHelper.logEvent( "clk",
				"timeline_timelineRowSms" );

		// Nothing opens for a missing contact, for a removed device's placeholder with a null id,
		// or for a contact whose "phoneLineNumber" property is empty.
		if ( this.owner.contact != null ) {
			if ( this.owner.contact.getId() != null ) {
				String phoneNumber = this.owner.contact
						.getProperty( "phoneLineNumber" );

				if ( !TextUtils.isEmpty( phoneNumber ) ) {
					Intent intent = new Intent(
							Intent.ACTION_SENDTO, Uri.parse( "smsto:"
									+ phoneNumber ) );

					TimelineCard.appContext.startActivity( intent );
				}
			}
		}
	}

}

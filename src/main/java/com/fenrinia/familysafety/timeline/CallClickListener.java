package com.fenrinia.familysafety.timeline;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;

final class CallClickListener implements View.OnClickListener {

	final TimelineCardView	owner;

	CallClickListener(TimelineCardView timelineCardView) {
		this.owner = timelineCardView;
	}

	/**
	 * Makes the same checks as the SMS button, but starts ACTION_CALL, which dials directly and
	 * needs the CALL_PHONE permission.
	 */
	@Override
	public final void onClick(View v) {

		AnalyticsHelper.logEvent( "clk",
				"timeline_timelineRowCall" );

		if ( this.owner.contact != null ) {
			if ( this.owner.contact.getId() != null ) {
				String phoneNumber = this.owner.contact
						.getProperty( "phoneLineNumber" );

				if ( !TextUtils.isEmpty( phoneNumber ) ) {
					Intent intent = new Intent(
							Intent.ACTION_CALL, Uri.parse( "tel:"
									+ phoneNumber ) );
					if (TimelineCard.appContext != null) {
						TimelineCard.appContext.startActivity( intent );
					}
				}
			}
		}
	}

}

package com.fenrinia.familysafety.timeline;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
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
	 * needs the CALL_PHONE permission; without it the dialer opens with the number.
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
					boolean canCall = TimelineCard.appContext != null && TimelineCard.appContext.checkCallingOrSelfPermission(
							Manifest.permission.CALL_PHONE ) == PackageManager.PERMISSION_GRANTED;
					Intent intent = new Intent(
							canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse( "tel:"
									+ phoneNumber ) );
					if (TimelineCard.appContext != null) {
						TimelineCard.appContext.startActivity( intent );
					}
				}
			}
		}
	}

}

/*
 * Builds the timeline card for a call alert. On the row's first bind it turns the alert entry into
 * display text (time and date labels, an HTML description naming the contact and the other party,
 * a duration or missed-call line, and a text colour). It stores that text on the row's cached
 * MemberItem and marks the item, and each bind then copies those cached values into the card's
 * views. The detail button's listener reads the same cached item when tapped.
 */
package com.fenrinia.familysafety.timeline;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.fenrinia.familysafety.adapters.items.AlertItem;
import com.fenrinia.familysafety.adapters.items.MemberItem;
import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.gpstracker.R;

public final class CallCardBuilder {

	Context						context;
	TimelineCardView	card;
	MemberItem				item;
	private AlertItem	data;
	/**
	 * The constructor points the card's buttonVisibility at this one array, which every call card
	 * shares, so the call and SMS flags that bindCursor later writes into it are seen by all cards
	 * built here.
	 */
	private static final Boolean[]	visibilityFlags	= {
																							true, true, true, true
																							};

	public CallCardBuilder(TimelineCardView card) {
		this.card = card;

		this.context = this.card.getContext();
		this.data = this.card.getEntry();
		this.card.buttonVisibility = visibilityFlags;

		this.item = (MemberItem) TimelineCardView.itemCache
				.get( this.card.cursorId );

		// The fill runs once per cached item: TimelineCardView creates the item and calls this
		// constructor in the same bind, so data here is the entry just parsed, and later binds
		// only redraw from the stored fields.
		if ( !this.item.isNotified() ) {
			int callUnixTimestamp = this.data.getStatusTime();
			this.item.setAccuracy( callUnixTimestamp );
			// time label
			this.item.setPhone( GeneralHelper.formatTime( context,
					callUnixTimestamp, 1 ) );

			if ( TimelineCardView.isOlderThanOneDay( callUnixTimestamp) ) {
				// older entries also get a date label
				this.item.setEmail( GeneralHelper.formatTime( context,
						callUnixTimestamp, 0 ) );
			}

			this.item.setLastLocation( this.data.getEventWay() );
			this.item.setAddress( this.data.getName() );
			this.item.setTimeText( this.data.getForeignNumber() );
			this.item.setSubtitle( GeneralHelper.formatPhoneNumber(
					this.item.getTimeText(), context ) );

			String desc = this.context.getString( R.string.sms_incoming_desc );
			boolean isMissedCall = true;
			// The event way chooses the template, ignoring case: "incoming" and "outcoming" take
			// their own texts and clear isMissedCall, and any other value takes the missed text.
			if ( this.item.getLastLocation().equalsIgnoreCase(
					"incoming" ) ) {
				// There is an incoming call
				desc = this.context.getString( R.string.call_incoming_desc );
				isMissedCall = false;
			} else if ( this.item.getLastLocation().equalsIgnoreCase(
					"outcoming" ) ) {
				// There is an outcoming call
				desc = this.context.getString( R.string.call_outcoming_desc );
				isMissedCall = false;
			} else {
				isMissedCall = true;
				desc = this.context.getString( R.string.call_missed_desc );
			}

			String name;
			if ( this.card.contact.getId() == null ) {
				name = this.context.getString( R.string.device_removed );
			} else {
				name = this.card.contact.getName();
			}
			// String.replace throws NullPointerException when name is null, and the catch then
			// blanks the placeholder instead.
			try {
				desc = desc.replace( "|string1|", name );
			} catch ( NullPointerException npe ) {
				desc = desc.replace( "|string1|", "" );
			}

			try {
				// if the trial period has ended hide the contact
				if ( this.item.getAddress() != null
						&& !TextUtils.isEmpty( this.item.getAddress() ) ) {
					// The other party is shown as the stored name when that is non-empty, else as
					// the formatted number; when isDeviceAdmin() is true, either one becomes
					// "******".
					desc = desc
							.replace( "|string2|",
									( this.card.isDeviceAdmin() )
											// relaced text
											? "******"
											// original text
											: this.item.getAddress() );
				} else {
					desc = desc
							.replace( "|string2|",
									( this.card.isDeviceAdmin() )
											// relaced text
											? "******"
											// original text
											: this.item.getSubtitle() );
				}
			} catch ( NullPointerException npe ) {
				desc = desc.replace( "|string2|", "" );
			}

			this.item.setDeviceName( desc );
			String details = "";
			Integer duration = this.data.getDuration();
			// There is a valid duration for this call
			if ( duration > 0 ) {
				// Example: 3725 seconds gives hours 1, minutes 125 / 60 = 2 and seconds 5, each
				// passed through padTwoDigits.
				int hours = duration / 3600;
				int minutes = ( duration % 3600 ) / 60;
				int seconds = duration % 60;
				details = this.context.getString( R.string.duration ) + " "
						+ GeneralHelper.padTwoDigits( hours ) + ":"
						+ GeneralHelper.padTwoDigits( minutes ) + ":"
						+ GeneralHelper.padTwoDigits( seconds );
			} else {
				// No duration for this call
				details = this.context.getString( R.string.call_missed );
				// Only a missed call appends its number; an incoming or outcoming call with no
				// duration shows the missed text alone.
				if ( isMissedCall && this.data.getForeignNumber() != null ) {
					details += ( this.card.isDeviceAdmin() ) ? " - ******"
							: " - " + this.data.getForeignNumber();
				}
			}
			if ( this.card.isDeviceAdmin() ) {
				details += "\n"
						+ this.context
								.getString( R.string.notification_trial_ended );
				this.item.setIndex( Color.RED );
				this.item.setEnabled( false );
			} else {
				this.item.setEnabled( true );
				this.item.setIndex( this.context.getResources().getColor(
						R.color.light_grey ) );
			}
			this.item.setPhoto( details );
			this.item.markNotified();
		}

		this.card.setIcon( R.drawable.ic_tl_call );
		this.card.setTimeAndDate( this.item.getEmail(), this.item.getPhone() );
		this.card.views.nameDesc.setText( Html.fromHtml( this.item
				.getDeviceName() ) );
		this.card.views.desc.setVisibility( View.VISIBLE );
		this.card.views.desc.setText( this.item.getPhoto() );
		this.card.views.desc.setTextColor( this.item.getIndex() );

		if ( !this.item.isEnabled() ) {
			this.card.views.devicePhoto.setImageBitmap( MemberItem
					.getDeviceProfileBitmap( this.context ) );
			this.card.views.avatarFrame
					.setOnClickListener( new CallCardClickForwarder( this ) );
		}
		// detailListener is already set when this body runs, because Java runs field initializers
		// before the constructor body.
		this.card.views.moreCard.setOnClickListener( this.detailListener );
	}

	private View.OnClickListener	detailListener	= new CallDetailClickListener(
																											this );
}

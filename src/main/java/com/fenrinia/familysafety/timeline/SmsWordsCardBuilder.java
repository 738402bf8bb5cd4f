/*
 * Builds the timeline card for an SMS that contained listed words. On the row's first bind,
 * fillEntry turns the alert entry into cached text: time and date labels, an HTML description
 * naming the contact, and the message body with each listed word in bold, plus a visibility and a
 * colour for the body line. Later binds go straight to copying those values into the views. The
 * button under the card is relabelled and opens the conversation.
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

import java.util.List;
import java.util.regex.PatternSyntaxException;

public final class SmsWordsCardBuilder {

	Context						context;
	TimelineCardView	card;
	MemberItem				item;
	private AlertItem	data;
	/**
	 * As with the call card, this one array is shared by every card built here and becomes the
	 * card's buttonVisibility.
	 */
	private static final Boolean[]	visibilityFlags	= {
																							true, true, true, true
																							};

	public SmsWordsCardBuilder(TimelineCardView card) {
		this.card = card;

		this.context = this.card.getContext();
		this.data = this.card.getEntry();
		this.card.buttonVisibility = visibilityFlags;

		this.fillEntry();
		this.card.setIcon( R.drawable.ic_tl_snake );
		this.card.setTimeAndDate( this.item.getEmail(), this.item.getPhone() );
		this.card.views.nameDesc.setVisibility( this.item.getStepCount() );
		this.card.views.nameDesc.setText( Html.fromHtml( this.item
				.getDeviceName() ) );
		// The body line shows when the message had text, or when isDeviceAdmin() was true at fill
		// time, and is hidden otherwise.
		this.card.views.desc.setVisibility( this.item.getZoom() );
		this.card.views.desc.setTextColor( this.item.getIndex() );
		this.card.views.desc.setText( Html.fromHtml( this.item.getPhoto() ) );

		if ( !this.item.isEnabled() ) {
			this.card.views.devicePhoto.setImageBitmap( MemberItem
					.getDeviceProfileBitmap( this.context ) );
			this.card.views.avatarFrame
					.setOnClickListener( new SmsWordsCardClickForwarder( this ) );
		}
		this.card.views.moreCard.setText( this.context
				.getString( R.string.conversation ) );
		// conversationListener is already set here, because field initializers run before the
		// constructor body.
		this.card.views.moreCard.setOnClickListener( this.conversationListener );
	}

	private View.OnClickListener	conversationListener	= new SmsDetailClickListener(
																												this );

	private void fillEntry() {
		this.item = (MemberItem) TimelineCardView.itemCache
				.get( this.card.cursorId );

		if ( !this.item.isNotified() ) {

			int smsUnixTimestamp = this.data.getStatusTime();
			this.item.setAccuracy( smsUnixTimestamp );
			// time label
			this.item.setPhone( GeneralHelper.formatTime( context,
					smsUnixTimestamp, 1 ) );

			if ( TimelineCardView.isOlderThanOneDay( smsUnixTimestamp) ) {
				// older entries also get a date label
				this.item.setEmail( GeneralHelper.formatTime( context,
						smsUnixTimestamp, 0 ) );
			}

			this.item.setLastLocation( this.data.getDeviceSmsEventWay() );

			// With no event way the received text stays; otherwise "incoming" keeps it,
			// "outcoming" takes the sent text, and any other value takes the tried text, all
			// ignoring case.
			String desc = this.context
					.getString( R.string.sms_word_alert_received_desc );
			if ( this.item.getLastLocation() != null ) {
				if ( this.item.getLastLocation().equalsIgnoreCase(
						"incoming" ) ) {
					desc = this.context
							.getString( R.string.sms_word_alert_received_desc );
				} else if ( this.item.getLastLocation().equalsIgnoreCase(
						"outcoming" ) ) {
					desc = this.context
							.getString( R.string.sms_word_alert_sent_desc );
				} else {
					desc = this.context
							.getString( R.string.sms_word_alert_tried_desc );
				}
			}
			String name;
			if ( this.card.contact.getId() == null ) {
				name = this.context.getString( R.string.device_removed );
			} else {
				name = this.card.contact.getName();
			}
			// The contact name is masked when isDeviceAdmin() is true; otherwise a null name makes
			// replace throw, and the catch blanks the placeholder.
			try {
				desc = desc.replace( "|string1|",
						( this.card.isDeviceAdmin() ) ? "******" : name );
			} catch ( NullPointerException npe ) {
				desc = desc.replace( "|string1|", "" );
			}

			this.item.setDeviceName( desc );

			String body = this.data.getDeviceSmsMessage();
			List<String> dirtyWords = this.data.getSmsWords();
			// Each word is bolded where it occurs as written; its characters are taken literally.
			try {
				// Every occurrence is wrapped, including inside longer words: with the word "bad",
				// "badge" becomes "<b>bad</b>ge".
				for ( int i = 0; i < dirtyWords.size(); i++ ) {
					body = body.replace( dirtyWords.get( i ), "<b>"
							+ dirtyWords.get( i ) + "</b>" );
				}
			} catch ( PatternSyntaxException pse ) {
				// regex exception
				getClass().getName();
			}
			String message = null;
			if ( this.card.isDeviceAdmin() ) {
				message = context.getString( R.string.notification_trial_ended );
			} else {
				message = "\"" + body + "\"";
			}
			if ( !TextUtils.isEmpty( body ) && body.length() > 0 ) {
				this.item.setZoom( View.VISIBLE );
			} else {
				this.item.setZoom( View.GONE );
			}

			this.item.setPhoto( message );
			this.item.setStatus( this.data.getDeviceSmsGroupConversation() );
			// A disabled item makes the constructor swap the avatar picture and set a listener on
			// the avatar frame, and here the red colour and the trial text replace the quoted
			// body.
			if ( this.card.isDeviceAdmin() ) {
				this.item.setEnabled( false );
				this.item.setZoom( View.VISIBLE );
				this.item.setIndex( Color.RED );
				String trialEndedMessage = this.context
						.getString( R.string.notification_trial_ended );
				this.item.setPhoto( trialEndedMessage );
			} else {
				this.item.setEnabled( true );
				this.item.setIndex( this.context.getResources().getColor(
						R.color.light_grey ) );
			}
			this.item.markNotified();
		}
	}

}

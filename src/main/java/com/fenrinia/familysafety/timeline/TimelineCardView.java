/*
 * A timeline list card that binds one cursor row and hands the row's content to a builder chosen
 * by its event. bindCursor keys a static cache of MemberItem objects by the row's _id. The first
 * bind of a row parses its JSON, looks up the sending device and stores a cache entry, and later
 * binds of that id reuse the entry. Each bind then resets the button labels and avatar and runs
 * the builder chosen by place and event type or by severity. Last, it shows or hides the four
 * buttons from buttonVisibility, which a builder may replace and the contact check may change.
 */
package com.fenrinia.familysafety.timeline;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarinix.fenrinia.api.data.Device;
import com.brarinix.fenrinia.api.util.TimeUtils;
import com.fenrinia.familysafety.adapters.DeviceTimelineAdapter;
import com.fenrinia.familysafety.adapters.items.AlertItem;
import com.fenrinia.familysafety.adapters.items.MemberItem;
import com.fenrinia.gpstracker.R;

import java.util.Calendar;

import org.json.JSONObject;

public final class TimelineCardView extends TimelineCard {

	/**
	 * Indices 0 to 3 are the more, call, SMS and delete buttons, as the end of bindCursor reads
	 * them; builders may point this field at their own array.
	 */
	public Boolean[]										buttonVisibility			= {
																															true, true, true, true
																															};

	TimelineCardViewHolder											views;
	/**
	 * Static, so all cards share it; it is created on the first bindCursor and keyed by the row's
	 * _id cast to int.
	 */
	public static SparseArray<MemberItem>	itemCache;
	public MemberItem										currentItem						= null;

	public TimelineCardView(DeviceTimelineAdapter adapter, Context context,
			Fragment fragment, Device device, Boolean isExpanded) {

		super( adapter, context, fragment, device );

		this.addView( layoutInflater.inflate(
				R.layout.card_new_default,
				null ) );

		this.setExpanded( isExpanded );

		// views has no initializer, so the holder is built and its views are looked up here, once
		// per card, and then reused on every bind.
		if ( views == null ) {
			views = new TimelineCardViewHolder( this );
			views.menuLayout = (LinearLayout) this
					.findViewById( R.id.llMenuItem );
			views.contentLayout = (LinearLayout) this
					.findViewById( R.id.llContent );
			views.avatarFrame = (FrameLayout) this
					.findViewById( R.id.flDeviceAvatar );
			views.devicePhoto = (ImageView) this
					.findViewById( R.id.ivDevicePhoto );
			views.devicePhotoBorder = (ImageView) this
					.findViewById( R.id.ivDevicePhotoBorder );
			views.iconType = (ImageView) this.findViewById( R.id.ivIconType );
			views.nameDesc = (TextView) this.findViewById( R.id.tvNameDesc );
			views.desc = (TextView) this.findViewById( R.id.tvDesc );
			views.timelineTime = (TextView) this
					.findViewById( R.id.tvTimelineTime );
			views.timelineDate = (TextView) this
					.findViewById( R.id.tvTimelineDate );
			views.moreCard = (TextView) this.findViewById( R.id.tvMoreCard );
			views.callCard = (TextView) this.findViewById( R.id.tvCallCard );
			views.sendSmsCard = (TextView) this
					.findViewById( R.id.tvSendSMSCard );
			views.deleteCard = (TextView) this
					.findViewById( R.id.tvDeleteCard );
			views.detailCard = (TextView) this
					.findViewById( R.id.tvDetailCard );

		}

		// The call and SMS listener fields are already set, because field initializers run after
		// the super constructor and before this body.
		if ( views.callCard != null ) {
			views.callCard.setOnClickListener( callClickListener );
		}
		if ( views.sendSmsCard != null ) {
			views.sendSmsCard.setOnClickListener( smsClickListener );
		}
		if ( views.deleteCard != null ) {
			views.deleteCard.setOnClickListener( deleteClickListener );
		}

	}

	public View.OnClickListener	smsClickListener		= new SendSmsClickListener( this );
	public View.OnClickListener	callClickListener		= new CallClickListener( this );

	@Override
	public final void bindCursor(Cursor cursor) {

		if ( itemCache == null ) {
			itemCache = new SparseArray<MemberItem>();
		}

		// The cast keeps only the low 32 bits of the long _id, so two ids that differ only above
		// those bits share one cache entry.
		this.cursorId = (int) cursor.getLong( cursor
				.getColumnIndex( "_id" ) );
		// A miss parses _jsonData and builds the entry. On a hit, jsonData and entry are not
		// reassigned here, and contact is the entry's member (the call and SMS buttons use it).
		if ( itemCache.get( this.cursorId ) == null ) {

			try {
				this.jsonData = new JSONObject( cursor.getString( cursor
						.getColumnIndex( "_jsonData" ) ) );

				this.entry = new AlertItem( appContext, jsonData );
				this.cTime = cursor.getInt( cursor.getColumnIndex( "_cTime" ) );

				// look up the contact by the sender device id
				final String id = String.valueOf( this.entry
						.getSenderDeviceId() );
				this.contact = deviceRepository.findRecord( id );

				// cache entry for quick retrieval
				MemberItem cacheItem = new MemberItem();
				cacheItem.setSortOrder( cursorId );
				cacheItem.setHomeTown( this.entry.getEventType() );
				cacheItem.setNickname( this.entry.getPlace() );
				cacheItem.setName( this.entry.getSeverity() );
				cacheItem.setTitle( this.entry.getTitle() );

				// precache the bitmap; a removed device's placeholder (null id) is kept as the
				// member but caches no picture
				if ( this.contact != null ) {
					if ( this.contact.getId() != null ) {
						MemberItem.cacheBitmap(
								this.contact.getId(),
								this.contact.getPhoto( appContext ) );
					}

					cacheItem.setMember( this.contact );
				}
				// caching the timeline item for quick retrieval
				itemCache.put( cursorId, cacheItem );
				currentItem = cacheItem;

			} catch ( Exception e ) {
				getClass().getName();
				// a row that cannot be read has no entry, and every line below needs one
				return;
			}

		} else {
			currentItem = itemCache.get( this.cursorId );
			// contact must be restored from the entry, because a recycled card may still hold the
			// previous row's contact.
			this.contact = currentItem.getMember();
		}

		// The more button's listener is reset to null before the builders run, so the only
		// listener it keeps is one a builder sets.
		if ( views.moreCard != null ) {
			views.moreCard.setText( appContext
					.getString( R.string.card_control_more ) );
			views.moreCard.setOnClickListener( null );
		}
		if ( views.callCard != null ) {
			views.callCard.setText( appContext
					.getString( R.string.card_control_call ) );
		}
		if ( views.sendSmsCard != null ) {
			views.sendSmsCard.setText( appContext
					.getString( R.string.card_control_send_text ) );
		}
		if ( views.deleteCard != null ) {
			views.deleteCard.setText( appContext
					.getString( R.string.card_control_delete ) );
		}

		views.menuLayout.setBackgroundColor( appContext.getResources()
				.getColor( R.color.white ) );
		views.devicePhotoBorder
				.setImageResource( R.drawable.border_photo_timeline );
		// The avatar falls back to the default profile drawable when no bitmap is cached for the
		// member's id.
		Bitmap bitmap = MemberItem.getCachedBitmap(
				appContext, itemCache.get( this.cursorId ).getMember().getId() );

		if ( bitmap == null ) {
			views.devicePhoto.setImageDrawable( this.getContext()
					.getResources()
					.getDrawable( R.drawable.ic_device_profile ) );
		} else {
			views.devicePhoto.setImageBitmap( bitmap );
		}

		views.avatarFrame
				.setOnClickListener( new DeviceAvatarClickListener( this ) );

		// Rows whose place is "device-timeline" are dispatched on event type and all others on
		// severity, where only "panic" and "normal" build content.
		if ( itemCache.get( this.cursorId ).getNickname()
				.equalsIgnoreCase( "device-timeline" ) ) {

			views.nameDesc.setTextColor( appContext.getResources().getColor(
					R.color.light_grey ) );
			views.desc.setTextColor( appContext.getResources().getColor(
					R.color.light_grey ) );

			MemberItem item = itemCache.get( this.cursorId );
			String type = item.getHomeTown();
			String title = item.getTitle();

			if ( type != null ) {

				// These checks are separate ifs, not an else chain, so a title of 10, 11 or 12
				// runs the welcome row in addition to any builder the type matches.
				if ( title.equalsIgnoreCase( String
						.valueOf( 10 ) )
						|| title.equalsIgnoreCase( String
								.valueOf( 11 ) )
						|| title.equalsIgnoreCase( String
								.valueOf( 12 ) ) ) {
					new WelcomeTimelineRow( this );
				}

				if ( type.equalsIgnoreCase( "callsArrived" ) ) {
					new CallCardBuilder( this );
				}

				if ( type.equalsIgnoreCase( "smsArrived" ) ) {
					new SmsTimelineRow( this );
				}

				if ( type.equalsIgnoreCase( "getAway" )
						|| type.equalsIgnoreCase( "getClose" )
						|| type.equalsIgnoreCase( "getCloseAway" ) ) {
					new ProximityTimelineRow( this );
				}

				if ( type.equalsIgnoreCase( "alertOut" )
						|| type.equalsIgnoreCase( "alertIn" )
						|| type.equalsIgnoreCase( "alertInOut" ) ) {
					new GeofenceTimelineRow( this );
				}

				if ( type.equalsIgnoreCase( "overSpeed" ) ) {
					new SpeedAlertTimelineRow( this );
				}
				// sms sending, received or attempt to send with blocked words
				if ( type.equalsIgnoreCase( "smsWords" )
						|| type.equalsIgnoreCase( "smsWordsIn" )
						|| type.equalsIgnoreCase( "smsWordsOut" ) ) {
					new SmsWordsCardBuilder( this );
				}

				// welcome cards for the call, sms and speed rules
				if ( type.equalsIgnoreCase( "welcomeCall" )
						|| type.equalsIgnoreCase( "welcomeSms" )
						|| type.equalsIgnoreCase( "welcomeAlertSpeed" ) ) {
					new WelcomeTimelineRow( this );
				}

				// new device added
				if ( type.equalsIgnoreCase( "newDeviceIn" )
						|| type.equalsIgnoreCase( "inviteAccept" ) ) {
					new DeviceAddedBinder( this );
				}

			}
		} else {

			MemberItem item = itemCache.get( this.cursorId );
			String severity = item.getName();
			if ( severity.equalsIgnoreCase( "panic" ) ) {
				new PanicBinder( this );
			}
			// device reported status normal
			if ( severity.equalsIgnoreCase( "normal" ) ) {
				new SentStatusBinder( this );
			}

		}

		// The call and SMS buttons are hidden on cards about the timeline's own device, comparing
		// ids ignoring case; if the entry has no member or no member id, the flags keep whatever
		// the array already held.
		if ( this.currentItem != null ) {
			if ( this.currentItem.getMember() != null ) {
				if ( this.currentItem.getMember().getId() != null ) {
					if ( this.timelineContact.getId()
							.equalsIgnoreCase(
									this.currentItem.getMember().getId() ) ) {
						buttonVisibility[1] = buttonVisibility[2] = false;
					} else {
						buttonVisibility[1] = buttonVisibility[2] = true;
					}

				}
			}
		}

		if ( views.moreCard != null ) {
			views.moreCard
					.setVisibility( buttonVisibility[0] ? View.VISIBLE
							: View.GONE );
		}
		if ( views.callCard != null ) {
			views.callCard
					.setVisibility( buttonVisibility[1] ? View.VISIBLE
							: View.GONE );
		}
		if ( views.sendSmsCard != null ) {
			views.sendSmsCard
					.setVisibility( buttonVisibility[2] ? View.VISIBLE
							: View.GONE );
		}
		if ( views.deleteCard != null ) {
			views.deleteCard
					.setVisibility( buttonVisibility[3] ? View.VISIBLE
							: View.GONE );
		}
		if ( views.detailCard != null ) {
			views.detailCard.setVisibility( View.GONE );
		}
	}

	public final void setIcon(int resId) {
		this.views.iconType.setImageResource( resId );
	}

	/**
	 * The date label shows only when it is non-empty; builders set a date only for entries over a
	 * day old, so newer ones show the time alone.
	 */
	public final void setTimeAndDate(String date, String time) {
		this.views.timelineTime.setText( time );
		if ( !TextUtils.isEmpty( date ) ) {
			this.views.timelineDate.setVisibility( View.VISIBLE );
			this.views.timelineDate.setText( date );
		} else {
			this.views.timelineDate.setVisibility( View.GONE );
		}
	}

	// true for unix timestamps more than a day old
	public static boolean isOlderThanOneDay(int timestamp) {
		// 86400 is one day in seconds, and the test is strict: with now = T, a timestamp of T −
		// 86400 gives false and T − 86401 gives true.
		return timestamp < TimeUtils.toUnixTime( Long.valueOf( Calendar
				.getInstance().getTimeInMillis() ) ) - 86400;
	}

}

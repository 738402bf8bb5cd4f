/*
 * Gives each timeline card the shared services and per-row state it needs. The full constructor
 * wires the registry, map data store, settings and main activity, inflates the card menu and
 * creates the delete listener. bindCursor then loads one row's id, time, JSON and sender.
 * Subclasses call setExpanded to attach the menu on first use and show or hide it, and bindTime to
 * fill their time and date views. The delete listener opens showConfirmDialog, whose confirm
 * button marks the entry through entryStore. The static appContext is overwritten by every card
 * built, so dialogs use the last constructed card's context.
 */
package com.fenrinia.familysafety.timeline;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarinix.fenrinia.api.config.Settings;
import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.brarinix.fenrinia.api.data.Device;
import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.brarinix.fenrinia.api.notifications.MapDataHelper;
import com.fenrinia.familysafety.adapters.DeviceTimelineAdapter;
import com.fenrinia.familysafety.adapters.items.AlertItem;
import com.fenrinia.familysafety.general.DeviceRegistrar;
import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.familysafety.ui.Main;
import com.fenrinia.gpstracker.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of every timeline card: a vertical layout holding the card's own content and, below it, the
 * card menu (card_menu: llMenuItem with the llControls buttons), shown while the card is expanded.
 */
public abstract class TimelineCard extends LinearLayout {

	/** The host activity (a Main); dialogs and the payment dialog need an Activity. */
	public static Context				appContext;

	public LayoutInflater				layoutInflater;
	public View							cardMenu;
	public View.OnClickListener			deleteClickListener;

	public AlertItem					entry;
	/**
	 * Row id from _id, narrowed to int; DeleteCardClickListener reads it at click time.
	 */
	public int							cursorId;
	public JSONObject					jsonData;
	public int							cTime;
	/** Sender of the event; a removed device is a placeholder whose id is null. */
	public Device						contact;
	/** This phone's device, the owner of the timeline. */
	public Device						timelineContact;

	/**
	 * deviceRepository and contactsHelper hold the same DeviceRegistry instance, as do
	 * timelineStore and entryStore; the constructor always sets each pair together.
	 */
	public DeviceRegistry				deviceRepository;
	public DeviceRegistry				contactsHelper;
	public Main							mainActivity;
	public Fragment						fragment;
	public MapDataHelper				timelineStore;
	public MapDataHelper				entryStore;
	public ZmApplication				app;
	public Settings						settings;

	/**
	 * This constructor sets none of the fields, so bindCursor, showConfirmDialog and the other
	 * methods need a card built with the full constructor.
	 */
	public TimelineCard(Context context) {
		super( context );
	}

	public TimelineCard(DeviceTimelineAdapter adapter, Context context,
			Fragment fragment, Device device) {
		super( context );
		this.setOrientation( LinearLayout.VERTICAL );
		this.layoutInflater = LayoutInflater.from( context );
		// Overwrites the context shared by all cards; showConfirmDialog and bindTime use it.
		TimelineCard.appContext = context;
		this.fragment = fragment;
		// The adapter's activity must be a Main, otherwise this cast throws ClassCastException.
		this.mainActivity = (Main) adapter.activity;
		this.contactsHelper = DeviceRegistry.getInstance( context );
		this.deviceRepository = this.contactsHelper;
		this.timelineStore = MapDataHelper.getInstance( context );
		this.entryStore = this.timelineStore;
		this.timelineContact = device;
		this.contact = device;
		this.app = (ZmApplication) this.mainActivity.getApplication();
		this.settings = SettingsFactory.create( context );
		// Inflated without a parent; setExpanded adds it to this layout the first time it is
		// called.
		this.cardMenu = this.layoutInflater.inflate( R.layout.card_menu, null );
		this.deleteClickListener = new DeleteCardClickListener( this );
	}

	/**
	 * Reads the row: _id, _cTime and the event JSON of _jsonData, and looks up the sender.
	 */
	public void bindCursor(Cursor cursor) {
		this.cursorId = (int) cursor.getLong( cursor.getColumnIndex( "_id" ) );
		this.cTime = cursor.getInt( cursor.getColumnIndex( "_cTime" ) );
		// If the JSON does not parse, the exception is caught and the fields not yet assigned keep
		// their values from the previous bind, or null on the first. The sender lookup below then
		// reads entry as it stands.
		try {
			this.jsonData = new JSONObject( cursor.getString( cursor
					.getColumnIndex( "_jsonData" ) ) );
			this.entry = new AlertItem( appContext, this.jsonData );
		} catch ( JSONException e ) {
			getClass().getName();
		}
		// The sender id is turned into a String for the registry lookup, and the result replaces
		// contact; MemberEventBinder treats a contact whose id is null as a removed device.
		this.contact = this.deviceRepository.findRecord( String
				.valueOf( this.entry.getSenderDeviceId() ) );
	}

	/** Shows the card menu below the content while expanded, hides it otherwise. */
	public void setExpanded(Boolean expanded) {
		// getParent is null only before the menu has been attached, so it is added once, after
		// whatever the card holds at that moment.
		if ( this.cardMenu.getParent() == null ) {
			this.addView( this.cardMenu );
		}
		this.cardMenu.setVisibility( expanded.booleanValue() ? View.VISIBLE
				: View.GONE );
	}

	public AlertItem getEntry() {
		return this.entry;
	}

	/** True once a free account's trial has ended: names are masked and details need payment. */
	public boolean isDeviceAdmin() {
		return DeviceRegistrar.isTrialExpired();
	}

	/** The add-device flow of the side menu (contact picker, or upgrade at the device limit). */
	public void onAddDeviceClicked() {
		this.mainActivity.getUiHelper().onAddDeviceClicked();
	}

	/** Asks before deleting the card with the given row id. */
	public void showConfirmDialog(int id) {
		// The delete button's listener captures id now, so rebinding the card while the dialog is
		// open does not change which entry is marked; nothing is saved unless the positive button
		// is pressed.
		AlertDialog dialog = new AlertDialog.Builder( appContext ).create();
		dialog.setMessage( appContext.getString( R.string.card_delete_confirm ) );
		dialog.setButton( DialogInterface.BUTTON_POSITIVE,
				appContext.getString( R.string.card_control_delete ),
				new DeleteCardConfirmListener( this, id ) );
		dialog.setButton( DialogInterface.BUTTON_NEGATIVE,
				appContext.getString( android.R.string.cancel ),
				new DialogDismissListener( this ) );
		dialog.show();
	}

	/** Time of day, plus the date for entries older than a day. */
	public void bindTime(Integer cTime) {
		// The card's layout must contain tvTimelineTime and tvTimelineDate, otherwise findViewById
		// returns null and setText throws.
		TextView time = (TextView) this.findViewById( R.id.tvTimelineTime );
		TextView date = (TextView) this.findViewById( R.id.tvTimelineDate );
		time.setText( GeneralHelper.formatTime( appContext, cTime.intValue(), 1 ) );
		// For example, an entry two days old shows both its time and its date, while one from an
		// hour ago shows only the time and the date view is hidden.
		if ( TimelineCardView.isOlderThanOneDay( cTime.intValue() ) ) {
			date.setVisibility( View.VISIBLE );
			date.setText( GeneralHelper.formatTime( appContext, cTime.intValue(), 0 ) );
		} else {
			date.setVisibility( View.GONE );
		}
	}

	/** Starts the intent; false when no activity handles it. */
	public static boolean startActivitySafely(Intent intent, Context context) {
		// Only ActivityNotFoundException is caught; any other exception from startActivity still
		// reaches the caller.
		try {
			context.startActivity( intent );
			return true;
		} catch ( ActivityNotFoundException e ) {
			return false;
		}
	}
}

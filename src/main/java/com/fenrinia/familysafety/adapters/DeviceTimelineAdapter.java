/*
 * Turns rows of a cursor into timeline cards of four kinds, chosen from each row's JSON. Each
 * row's _jsonData column is parsed into an AlertItem, and its event type decides both the view
 * type reported to the list and the card class built in newView. bindView then hands the cursor to
 * that card. The adapter starts with no cursor, so no rows appear until one is supplied through
 * the CursorAdapter API.
 */
package com.fenrinia.familysafety.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.brarinix.fenrinia.api.data.Device;
import com.fenrinia.familysafety.adapters.items.AlertItem;
import com.fenrinia.familysafety.timeline.PlaceMonitorCard;
import com.fenrinia.familysafety.timeline.RatingCard;
import com.fenrinia.familysafety.timeline.TimelineCard;
import com.fenrinia.familysafety.timeline.TimelineCardView;
import com.fenrinia.familysafety.ui.MapSliderOptimized;
import com.fenrinia.familysafety.ui.MapTimelineFragment;
import com.fenrinia.familysafety.ui.factory.DevicesList;

import org.json.JSONObject;

public final class DeviceTimelineAdapter extends CursorAdapter {

	private Context context;
	/**
	 * Cursor column read by both parseViewType and createCard; every row must hold a JSON object
	 * there.
	 */
	private final String jsonColumn = "_jsonData";
	private Device device;
	public int defaultViewType = 0;
	private Fragment fragment;
	/**
	 * Filled lazily by resolveDevices and never cleared, so the first non-null list found is kept
	 * for the adapter's lifetime.
	 */
	private DevicesList cachedDevices = null;

	public DevicesList devices;
	public FragmentActivity activity;
	
	public final void setDevices(final DevicesList devs) {
		this.devices = devs;
	}
	
	/**
	 * Returns the cached list, or else asks the host fragment for it when that fragment is a
	 * MapTimelineFragment or a MapSliderOptimized. For any other fragment the result is null and
	 * the lookup runs again on the next call. The devices field set by setDevices is not consulted
	 * here.
	 */
	public final DevicesList resolveDevices() {
		if(cachedDevices != null) {
			return cachedDevices;
		}
		if(fragment instanceof MapTimelineFragment) {
			cachedDevices = ((MapTimelineFragment) fragment).getDevicesList();
		} else if(fragment instanceof MapSliderOptimized) {
			cachedDevices = ((MapSliderOptimized) fragment).getDevicesList();
		}
		return cachedDevices;
	}
	
	public DeviceTimelineAdapter(Context context, Device device, FragmentActivity act, Fragment fragment, DevicesList devicesList) {
		// A null cursor with autoRequery false starts the adapter empty and with no automatic
		// requery.
		super(context, null, false);
		this.context = context;
		this.device = device;
		this.fragment = fragment;
		this.devices = devicesList;
		this.activity = act;
	}
	
	@Override
	public final int getItemViewType(int position) {
		// getItem moves the adapter's cursor to position and returns it, so parseViewType reads
		// that row.
		Cursor cursor = (Cursor) this.getItem(position);
		return parseViewType(cursor);
	}
	
	/**
	 * Maps cardRating, emptyTimeline and placeMonitorAlert, compared ignoring case, to 1, 2 and 3.
	 * Any other type gives 0, as do a null type, which String.valueOf turns into "null", and a
	 * parse failure.
	 */
	private int parseViewType(Cursor cursor) {
		int type = 0;
		try {
			JSONObject json = new JSONObject(cursor.getString(cursor.getColumnIndex(this.jsonColumn)));
			AlertItem ai = new AlertItem(this.context, json);
			final String t = String.valueOf(ai.getEventType());
				if(t.equalsIgnoreCase("cardRating")) {
					type = 1;
				} else if(t.equalsIgnoreCase("emptyTimeline")) {
					type = 2;
				} else if(t.equalsIgnoreCase("placeMonitorAlert")) {
					type = 3;
				}
				return type;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return type;
	}

	@Override
	public final int getViewTypeCount() {
		// Must stay one more than the highest value parseViewType returns (3), or view recycling
		// receives an out-of-range type.
		return 4;
	}

	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent) {
		// The card built here is reused for later rows of the same view type, so its class must
		// match parseViewType's choice.
		return this.createCard(context, cursor);
	}

	/**
	 * Uses the same event-type test as parseViewType, so a recycled view matches its row's type;
	 * a row whose JSON cannot be read gets a TimelineCardView, like parseViewType's type 0.
	 */
	private TimelineCard createCard(Context context, Cursor cursor) {

		TimelineCard cardView = null;

		try {
			JSONObject json = new JSONObject(cursor.getString(cursor.getColumnIndex(this.jsonColumn)));
			AlertItem ai = new AlertItem(context, json);
			final String t = String.valueOf(ai.getEventType());
			if(t.equalsIgnoreCase("cardRating")) {
				cardView = new RatingCard(this, this.context, this.fragment, this.device);
			} else if(t.equalsIgnoreCase("emptyTimeline")) {
				cardView = new EmptyTimelineCard(this, this.context, this.fragment, this.device);
			} else if(t.equalsIgnoreCase("placeMonitorAlert")) {
				cardView = new PlaceMonitorCard(this, this.context, this.fragment, this.device, cursor);
			} else {
				cardView = new TimelineCardView(this, this.context, this.fragment, this.device, Boolean.valueOf(true));
			}
		} catch (Exception e) {
			e.printStackTrace();
			cardView = new TimelineCardView(this, this.context, this.fragment, this.device, Boolean.valueOf(true));
		}
		
		return cardView;
	}

	/**
	 * Every view comes from createCard, so the cast to TimelineCard holds; the card fills itself
	 * from the cursor's current row.
	 */
	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		((TimelineCard) view).bindCursor(cursor);
	}

}

/*
 * Binds one geofence entry of the timeline into a TimelineCardView. The constructor takes the
 * AlertItem from the holder and the MemberItem cached under the holder's cursorId. On first
 * binding it derives the display values from the alert and stores them on that MemberItem: times,
 * description text, visibilities, colour, map position and route. On every construction it then
 * pushes the stored values into the holder's views. The detail button goes to
 * GeofenceTimelineRowDetailListener, and a disabled row's avatar forwards to the holder's
 * add-device action.
 */
package com.fenrinia.familysafety.timeline;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.fenrinia.familysafety.adapters.items.AlertItem;
import com.fenrinia.familysafety.adapters.items.MemberItem;
import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.gpstracker.R;

public final class GeofenceTimelineRow {

	/**
	 * Static and handed to the holder as-is, so all four card buttons are shown for geofence rows.
	 */
	private static final Boolean[] visibilityFlags = { true, true, true, true };

	private View.OnClickListener detailListener = new GeofenceTimelineRowDetailListener(this);
	TimelineCardView holder;
	MemberItem rowItem;
	Context context;
	private AlertItem dataItem;

	public GeofenceTimelineRow(TimelineCardView holder) {
		this.holder = holder;
		this.context = holder.getContext();
		dataItem = this.holder.getEntry();
		this.holder.buttonVisibility = visibilityFlags;
		// The cast expects the cache to hold a MemberItem for this cursorId; that item is where
		// the derived values persist between bindings.
		rowItem = (MemberItem) TimelineCardView.itemCache.get(this.holder.cursorId);
		// Everything up to markNotified() runs only while isNotified() is false; otherwise the
		// values already stored on the cached item are reused.
		if (!rowItem.isNotified()) {
			boolean hasEndReading = dataItem.hasEndReading();
			Integer timestamp = dataItem.getStatusTime();
			rowItem.setChecked(dataItem.hasEndReading());
			rowItem.setAccuracy(timestamp);
			rowItem.setPhone(GeneralHelper.formatTime(this.context, timestamp, 1));

			// The date string is set only for entries older than a day; otherwise the email field
			// keeps what it held, and setTimeAndDate receives that as the date.
			if (holder.isOlderThanOneDay(timestamp)) {
				rowItem.setEmail(GeneralHelper.formatTime(this.context, timestamp, 0));
			}
			rowItem.setHomeTown(dataItem.getEventType());
			String geo = context.getString(R.string.geofence_in_desc);
			// The outgoing text is chosen when the event type equals "alertOut" ignoring case, or
			// whenever an end reading exists; getHomeTown() must be non-null here.
			if (rowItem.getHomeTown().equalsIgnoreCase("alertOut") || hasEndReading) {
				geo = context.getString(R.string.geofence_out_desc);;
			}

			String accountName = null;
			if (this.holder.contact.getId() == null) {
				accountName = this.context.getString(R.string.device_removed);
			}
			else {
				accountName = rowItem.getMember().getName();
			}

			// String.replace throws NullPointerException on a null replacement, so a missing name
			// turns the placeholder into an empty string; the admin view masks it with asterisks
			// instead.
			try {
				geo = geo.replace("|string1|", holder.isDeviceAdmin() ? "******" : accountName);
			} catch (NullPointerException e) {
				geo = geo.replace("|string1|", "");
			}
			rowItem.setDeviceData(dataItem.getAlertDetails());

			try {
				// A null getDeviceData() also lands in the catch, leaving the second placeholder
				// empty.
				geo = geo.replace("|string2|", holder.isDeviceAdmin() ? "******" : rowItem.getDeviceData().getName());
			} catch (NullPointerException e) {
				geo = geo.replace("|string2|", "");
			}

			// Step count and zoom hold View visibility values.
			if ((TextUtils.isEmpty(geo) && geo.length() <= 0)) {
				rowItem.setStepCount(View.GONE);
				rowItem.setDeviceName("");
			} else {
				rowItem.setStepCount(View.VISIBLE);
				rowItem.setDeviceName(geo);
			}

			// In the admin view the detail line is visible in red and the row is disabled;
			// otherwise it is hidden in light grey and enabled.
			if (holder.isDeviceAdmin()) {
				rowItem.setZoom(View.VISIBLE);
				rowItem.setPhoto("");
				rowItem.setIndex(Color.RED);
			} else {
				rowItem.setZoom(View.GONE);
				rowItem.setPhoto("");
				rowItem.setIndex(this.context.getResources().getColor(R.color.light_grey));
			}

			if (holder.isDeviceAdmin()) {
				rowItem.setEnabled(false);
			}
			else {
				rowItem.setEnabled(true);
			}			

			LatLng myLatLng = null;
			// The position is the start coordinates until an end reading exists, then the end
			// coordinates; the detail listener passes it to the map.
			if (!hasEndReading) {
				myLatLng = new LatLng(this.dataItem.getStartLat(), this.dataItem.getStartLon());
			}
			else {
				myLatLng = new LatLng(this.dataItem.getEndLat(), this.dataItem.getEndLon());
			}

			rowItem.setPosition(myLatLng);

			rowItem.setHistory(dataItem.getRoutePoints());
			rowItem.markNotified();
		}

		this.holder.setIcon(R.drawable.ic_tl_local);
		this.holder.setTimeAndDate(rowItem.getEmail(), rowItem.getPhone());

		this.holder.views.nameDesc.setVisibility(rowItem.getStepCount());
		this.holder.views.nameDesc.setText(Html.fromHtml(rowItem.getDeviceName()));

		this.holder.views.desc.setVisibility(rowItem.getZoom());
		this.holder.views.desc.setTextColor(rowItem.getIndex());

		this.holder.views.desc.setText(Html.fromHtml(rowItem.getPhoto()));

		// Only disabled rows get the generic device bitmap and the add-device click on the avatar.
		if (!rowItem.isEnabled()) {
			this.holder.views.devicePhoto.setImageBitmap(MemberItem.getDeviceProfileBitmap(context));
			this.holder.views.avatarFrame.setOnClickListener(new GeofenceTimelineRowClickForwarder(this));
		}
		this.holder.views.moreCard.setText(this.context.getString(R.string.location));
		this.holder.views.moreCard.setOnClickListener(detailListener);
	}

}

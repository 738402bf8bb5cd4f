/*
 * Binds one proximity entry of the timeline into a TimelineCardView, in the same way as the
 * geofence row. A MemberItem cached under the holder's cursorId receives the derived values once,
 * and each construction copies them into the card's views. The timestamp and location reading come
 * from the start reading, or from the end reading once one exists, and fall back to the status
 * time. The first route point is kept as the last position, and the detail button goes to
 * ProximityRowClickListener.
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

import java.util.List;

public final class ProximityTimelineRow {

	/**
	 * Static and handed to the holder unchanged, so all four card buttons are shown.
	 */
	private static final Boolean[] visibilityFlags = { true, true, true, true };

	private View.OnClickListener detailListener = new ProximityRowClickListener(this);
	TimelineCardView holder;
	MemberItem rowItem;
	Context context;
	private AlertItem dataItem;

	public ProximityTimelineRow(TimelineCardView holder) {
		this.holder = holder;
		this.context = holder.getContext();
		dataItem = this.holder.getEntry();
		this.holder.buttonVisibility = visibilityFlags;
		rowItem = (MemberItem) TimelineCardView.itemCache.get(this.holder.cursorId);
		// The derivation runs only while isNotified() is false and ends with markNotified(); later
		// bindings only reapply the stored values.
		if (!rowItem.isNotified()) {
			boolean hasEndReading = dataItem.hasEndReading();
			Integer timestamp = 0;
			rowItem.setChecked(hasEndReading);
			// The end timestamp and end reading are used once an end reading exists, otherwise the
			// start ones.
			if (!hasEndReading) {
				timestamp = dataItem.getStartTimestamp();
				rowItem.setLocationInfo(dataItem.getStartReading());
			}
			else {
				timestamp = dataItem.getEndTimestamp();
				rowItem.setLocationInfo(dataItem.getEndReading());
			}

			// A missing or non-positive reading timestamp falls back to the status time; for
			// example, an end timestamp of 0 makes the row use getStatusTime().
			if (timestamp == null || timestamp <= 0) {
				timestamp = dataItem.getStatusTime();
			}
			rowItem.setAccuracy(timestamp);
			rowItem.setPhone(GeneralHelper.formatTime(this.context, timestamp, 1));

			if (holder.isOlderThanOneDay(timestamp)) {
				rowItem.setEmail(GeneralHelper.formatTime(this.context, timestamp, 0));
			}

			rowItem.setHomeTown(dataItem.getEventType());
			String geo = this.context.getString(R.string.proximity_close_desc);

			// && binds tighter than ||, so an end reading alone selects the away text even with an
			// empty event type; without one, the type must equal "getAway" ignoring case.
			if (!TextUtils.isEmpty(rowItem.getHomeTown())
					&& rowItem.getHomeTown().equalsIgnoreCase("getAway") || hasEndReading) {
				geo = this.context.getString(R.string.proximity_away_desc);
			}

			// The name comes from the holder's contact rather than the member; a contact without
			// an id is shown with the removed-device text.
			String accountName = null;
			if (this.holder.contact.getId() == null) {
				accountName = this.context.getString(R.string.device_removed);
			}
			else {
				accountName = this.holder.contact.getName();
			}

			// A null name makes String.replace throw, and the catch leaves the placeholder empty;
			// the admin view masks the name with asterisks.
			try {
				geo = geo.replace("|string1|", holder.isDeviceAdmin() ? "******" : accountName);
			} catch (NullPointerException e) {
				geo = geo.replace("|string1|", "");
			}

			rowItem.setDeviceData(dataItem.getAlertDetails());

			try {
				geo = geo.replace("|string2|", holder.isDeviceAdmin() ? "******" : rowItem.getDeviceData().getName());
			} catch (NullPointerException e) {
				geo = geo.replace("|string2|", "");
			}

			// Step count is the description's visibility.
			if ((TextUtils.isEmpty(geo) && geo.length() <= 0)) {
				rowItem.setStepCount(View.GONE);
				rowItem.setDeviceName("");
			} else {
				rowItem.setStepCount(View.VISIBLE);
				rowItem.setDeviceName(geo);
			}

			// The detail text is always empty for this row type; only its visibility and colour
			// depend on the admin check.
			rowItem.setPhoto("");

			// The admin view shows the detail line in red and disables the row, which gives it the
			// device bitmap and the add-device avatar click below.
			if (holder.isDeviceAdmin()) {
				rowItem.setZoom(View.VISIBLE);
				rowItem.setIndex(Color.RED);
				rowItem.setEnabled(false);
			} else {
				rowItem.setEnabled(true);
				rowItem.setZoom(View.GONE);
				rowItem.setIndex(this.context.getResources().getColor(R.color.light_grey));
			}

			LatLng myLatLng = null;

			if (!hasEndReading) {
				myLatLng = new LatLng(this.dataItem.getStartLat(), this.dataItem.getStartLon());
			}
			else {
				myLatLng = new LatLng(this.dataItem.getEndLat(), this.dataItem.getEndLon());
			}
			rowItem.setPosition(myLatLng);

			// getRoutePoints() must be non-null; with an empty list the last position is stored as
			// null.
			List<LatLng> points = dataItem.getRoutePoints();
			LatLng firstPoint = null;
			if (points.size() > 0) {
				firstPoint = points.get(0);
			}
			rowItem.setLastPosition(firstPoint);

			this.rowItem.markNotified();
		}

		this.holder.setIcon(R.drawable.ic_tl_flag);
		this.holder.setTimeAndDate(rowItem.getEmail(), rowItem.getPhone());

		this.holder.views.nameDesc.setVisibility(rowItem.getStepCount());
		this.holder.views.nameDesc.setText(Html.fromHtml(rowItem.getDeviceName()));

		this.holder.views.desc.setVisibility(rowItem.getZoom());
		this.holder.views.desc.setTextColor(rowItem.getIndex());

		this.holder.views.desc.setText(Html.fromHtml(rowItem.getPhoto()));

		if (!rowItem.isEnabled()) {
			this.holder.views.devicePhoto.setImageBitmap(MemberItem.getDeviceProfileBitmap(context));
			this.holder.views.avatarFrame.setOnClickListener(new ProximityTimelineRowClickForwarder(this));
		}
		this.holder.views.moreCard.setText(this.context.getString(R.string.location));
		this.holder.views.moreCard.setOnClickListener(detailListener);
	}

}

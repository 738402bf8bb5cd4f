/*
 * Binds one over-speed alert into a TimelineCardView. On first binding it fills the speed-alert
 * template with the member name, the formatted speed limit and the formatted start speed, taking
 * the timestamp from the start reading when that has one. It stores these, with the start
 * position, on the cached MemberItem. Each construction then copies the stored values into the
 * card, and the detail button hands the position and reading to the map through
 * SpeedAlertTimelineRowDetailListener.
 */
package com.fenrinia.familysafety.timeline;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.fenrinia.familysafety.adapters.items.AlertItem;
import com.fenrinia.familysafety.adapters.items.MemberItem;
import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.gpstracker.R;

public final class SpeedAlertTimelineRow {

	/**
	 * Static and handed to the holder unchanged, so all four card buttons are shown.
	 */
	private static final Boolean[] visibilityFlags = { true, true, true, true };

	private View.OnClickListener detailListener = new SpeedAlertTimelineRowDetailListener(this);
	TimelineCardView holder;
	MemberItem rowItem;
	Context context;
	private AlertItem dataItem;

	public SpeedAlertTimelineRow(TimelineCardView holder) {
		this.holder = holder;
		this.context = holder.getContext();
		dataItem = this.holder.getEntry();
		this.holder.buttonVisibility = visibilityFlags;

		rowItem = (MemberItem) TimelineCardView.itemCache.get(this.holder.cursorId);
		// Derivation runs only while isNotified() is false and ends with markNotified(); later
		// bindings reuse the stored strings.
		if (!rowItem.isNotified()) {

			// The status time is the default; a start reading with a timestamp of 0 or more
			// replaces it, so even a reading stamped 0 wins over the status time.
			Integer timestamp = dataItem.getStatusTime();
			rowItem.setLocationInfo(dataItem.getStartReading());
			if (rowItem.getLocationInfo() != null) {
				if (rowItem.getLocationInfo().getTimestamp() != null
						&& rowItem.getLocationInfo().getTimestamp() >= 0) {
					timestamp = rowItem.getLocationInfo().getTimestamp();
				}
			}
			rowItem.setAccuracy(timestamp);
			rowItem.setPhone(GeneralHelper.formatTime(this.context, timestamp, 1));

			if (holder.isOlderThanOneDay(timestamp)) {
				rowItem.setEmail(GeneralHelper.formatTime(this.context, timestamp, 0));
			}
			String geo = this.context.getString(R.string.over_speed_alert_desc);

			String accountName = null;
			if (this.holder.contact.getId() == null) {
				accountName = this.context.getString(R.string.device_removed);
			}
			else {
				accountName = rowItem.getMember().getName();
			}

			try {
				geo = geo.replace("|string1|", holder.isDeviceAdmin() ? "******" : accountName);
			} catch (NullPointerException e) {
				// Unlike the other rows, a null name here falls back to the removed-device text
				// rather than an empty string.
				geo = geo.replace("|string1|", this.context.getString(R.string.device_removed));
			}
			rowItem.setDeviceData(dataItem.getAlertDetails());

			// getDeviceData() must be non-null; without a speed limit, the limit text is the
			// formatted speed of 0.
			if (rowItem.getDeviceData().getSpeedLimit() != null) {
				long speedLimit = (long) rowItem.getDeviceData().getSpeedLimitValue();
				rowItem.setUserId(GeneralHelper.formatSpeed(speedLimit));
			}
			else {
				rowItem.setUserId(GeneralHelper.formatSpeed((long)0));
			}
			try {
				// The speed limit is not masked in the admin view, unlike the name and the
				// measured speed.
				geo = geo.replace("|string2|", rowItem.getUserId());
			} catch (NullPointerException e) {
				geo = geo.replace("|string2|", GeneralHelper.formatSpeed((long)0));
			}

			// A null or non-positive start speed is shown as the formatted speed of 0.
			Long startSpeed = dataItem.getStartHSpeed();
			if (startSpeed != null && startSpeed > 0) {
				rowItem.setLastSeen(GeneralHelper.formatSpeed(startSpeed));
			}
			else {
				rowItem.setLastSeen(GeneralHelper.formatSpeed((long)0));
			}

			try {
				geo = geo.replace("|string3|", holder.isDeviceAdmin() ? "******" : rowItem.getLastSeen());
			} catch (NullPointerException e) {
				geo = geo.replace("|string3|", "");
			}		

			rowItem.setDeviceName(geo);
			rowItem.setZoom(View.GONE);

			// The admin view shows the trial-ended text, visible and in red. Otherwise the detail
			// is empty and hidden.
			if (holder.isDeviceAdmin()) {
				rowItem.setZoom(View.VISIBLE);
				rowItem.setIndex(Color.RED);
				rowItem.setEnabled(false);
				String desc = this.context.getString(R.string.notification_trial_ended);
				rowItem.setPhoto(desc);
			}
			else {
				rowItem.setPhoto("");
				rowItem.setEnabled(true);
				rowItem.setZoom(View.GONE);
				rowItem.setIndex(this.context.getResources().getColor(R.color.light_grey));
			}
			// The position is always the start coordinates; the detail listener passes it on
			// together with the start reading.
			LatLng myLatLng = new LatLng(this.dataItem.getStartLat(), this.dataItem.getStartLon());
			rowItem.setPosition(myLatLng);

			this.rowItem.markNotified();
		}
		this.holder.setIcon(R.drawable.ic_tl_speed);
		this.holder.setTimeAndDate(this.rowItem.getEmail(), this.rowItem.getPhone());
		// This row never sets the step count, so the headline's visibility is whatever the cached
		// item already holds.
		this.holder.views.nameDesc.setVisibility(rowItem.getStepCount());
		this.holder.views.nameDesc.setText(Html.fromHtml(rowItem.getDeviceName()));

		this.holder.views.desc.setVisibility(rowItem.getZoom());
		this.holder.views.desc.setTextColor(rowItem.getIndex());
		this.holder.views.desc.setText(Html.fromHtml(rowItem.getPhoto()));

		if (!rowItem.isEnabled()) {
			this.holder.views.devicePhoto.setImageBitmap(MemberItem.getDeviceProfileBitmap(context));
			this.holder.views.avatarFrame.setOnClickListener(new SpeedAlertTimelineRowClickForwarder(this));
		}
		this.holder.views.moreCard.setText(this.context.getString(R.string.location));
		this.holder.views.moreCard.setOnClickListener(detailListener);
	}

}

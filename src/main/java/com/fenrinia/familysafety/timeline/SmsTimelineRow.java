/*
 * Binds one SMS entry into a TimelineCardView. On first binding it stores on the cached MemberItem
 * the times, the direction, the sender name, the foreign number and its formatted form, the group
 * flag, a headline built from a direction-specific template, and the message body. Each
 * construction then writes these into the card and wires the conversation button to
 * SmsTimelineRowDetailListener, which reads the same stored fields.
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

public final class SmsTimelineRow {

	/**
	 * Static and handed to the holder unchanged, so all four card buttons are shown.
	 */
	private static final Boolean[] visibilityFlags = { true, true, true, true };

	private View.OnClickListener detailListener = new SmsTimelineRowDetailListener(this);
	TimelineCardView holder;
	MemberItem rowItem;
	Context context;
	private AlertItem dataItem;

	public SmsTimelineRow(TimelineCardView holder) {
		this.holder = holder;
		this.context = holder.getContext();
		dataItem = this.holder.getEntry();
		this.holder.buttonVisibility = visibilityFlags;
		rowItem = (MemberItem) TimelineCardView.itemCache.get(this.holder.cursorId);
		// The block runs only while isNotified() is false; markNotified() at its end lets later
		// bindings skip straight to the view updates.
		if (!rowItem.isNotified()) {
			int time = dataItem.getStatusTime();
			rowItem.setAccuracy(time);
			rowItem.setPhone(GeneralHelper.formatTime(context, time, 1));
			if (holder.isOlderThanOneDay(time)) {
				rowItem.setEmail(GeneralHelper.formatTime(context, time, 0));
			}
			rowItem.setLastLocation(dataItem.getEventWay());
			rowItem.setAddress(dataItem.getName());
			rowItem.setTimeText(dataItem.getForeignNumber());
			rowItem.setStatus(dataItem.getGroupConversation());
			final String contact = rowItem.getTimeText();
			final String formatted = GeneralHelper.formatPhoneNumber(contact, context);
			rowItem.setSubtitle(formatted);

			// The direction comes from getEventWay(): "incoming" and "outcoming" (ignoring case)
			// pick their own templates, and any other value picks the missed one;
			// getLastLocation() must be non-null.
			String str = context.getString(R.string.sms_incoming_desc);
			if (rowItem.getLastLocation().equalsIgnoreCase("incoming")) {
				str = context.getString(R.string.sms_incoming_desc);
			}
			else {
				if (rowItem.getLastLocation().equalsIgnoreCase("outcoming")) {
					str = context.getString(R.string.sms_outcoming_desc);
				}
				else {
					str = context.getString(R.string.sms_missed_desc);
				}
			}
			String name = null;
			if (this.holder.contact.getId() == null) {
				name = context.getString(R.string.device_removed);
			}
			else {
				name = this.holder.contact.getName();
			}
			// The first placeholder is never masked here, unlike the second; a null name leaves it
			// empty through the caught exception.
			try {
				str = str.replace("|string1|", name);
			} catch (NullPointerException e1) {
				str = str.replace("|string1|", "");
			}
			try {
				// The stored name is preferred; when it is null or empty the formatted foreign
				// number is shown instead, and the admin view masks either with asterisks.
				if(rowItem.getAddress() != null && !TextUtils.isEmpty(rowItem.getAddress())){
					str = str.replace("|string2|", holder.isDeviceAdmin() ? "******" : rowItem.getAddress());
				}else{
					str = str.replace("|string2|", holder.isDeviceAdmin() ? "******" : rowItem.getSubtitle());
				}
			} catch (NullPointerException e) {
				str = str.replace("|string2|", "");
			}
			String desc = "";
			// The admin view replaces the body with the trial-ended text in red and disables the
			// row; otherwise it uses the real message in light grey.
			if (holder.isDeviceAdmin()) {
				desc = context.getString(R.string.notification_trial_ended);
				rowItem.setIndex(Color.RED);
				rowItem.setEnabled(false);
			}
			else {
				desc = dataItem.getPayloadMessage();
				rowItem.setIndex(context.getResources().getColor(R.color.light_grey));
				rowItem.setEnabled(true);
			}
			rowItem.setDeviceName(str);
			rowItem.setPhoto(desc);
			this.rowItem.markNotified();
		}
		this.holder.setIcon(R.drawable.ic_tl_sms);
		this.holder.setTimeAndDate(this.rowItem.getEmail(), this.rowItem.getPhone());

		// The headline is parsed as HTML, while the body is set as plain text, so markup inside a
		// message body shows literally.
		this.holder.views.nameDesc.setText(Html.fromHtml(this.rowItem.getDeviceName()));

		// The body is always visible for SMS rows; nothing is stored to hide it.
		this.holder.views.desc.setVisibility(View.VISIBLE);
		this.holder.views.desc.setText(this.rowItem.getPhoto());
		this.holder.views.desc.setTextColor(this.rowItem.getIndex());

		if (!this.rowItem.isEnabled()) {
			this.holder.views.devicePhoto.setImageBitmap(MemberItem.getDeviceProfileBitmap(context));
			this.holder.views.avatarFrame.setOnClickListener(new SmsTimelineRowClickForwarder(this));
		}
		this.holder.views.moreCard.setText(context.getString(R.string.conversation));
		this.holder.views.moreCard.setOnClickListener(detailListener);
	}

}

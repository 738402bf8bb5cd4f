package com.fenrinia.familysafety.timeline;

import android.content.Context;
import android.text.Html;
import android.view.View;

import com.fenrinia.familysafety.adapters.items.AlertItem;
import com.fenrinia.familysafety.adapters.items.MemberItem;
import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.gpstracker.R;

/**
 * Binds a "device added" card (newDeviceIn, or inviteAccept when an invited device joined).
 * Its text is computed once per cached item.
 */
public final class DeviceAddedBinder {

	private static final Boolean[] visibilityFlags = { false, true, true, true };

	TimelineCardView holder;
	MemberItem rowItem;
	Context context;
	private AlertItem dataItem;

	public DeviceAddedBinder(TimelineCardView holder) {
		this.holder = holder;
		this.context = holder.getContext();
		dataItem = this.holder.getDevice();
		this.holder.buttonVisibility = visibilityFlags;
		rowItem = (MemberItem) TimelineCardView.itemCache.get(this.holder.cursorId);
		if (!rowItem.isNotified()) {
			int time = dataItem.getStatusTime();
			rowItem.setAccuracy(time);
			rowItem.setPhone(GeneralHelper.formatTime(context, time, 1));
			if (TimelineCardView.isOlderThanOneDay(time)) {
				rowItem.setEmail(GeneralHelper.formatTime(context, time, 0));
			}
			String desc = context.getString(R.string.device_added_desc);
			if (rowItem.getHomeTown().equalsIgnoreCase("inviteAccept")) {
				desc = context.getString(R.string.device_added_invite_desc);
			}
			String name = null;
			if (this.holder.contact.getId() == null) {
				name = context.getString(R.string.device_removed);
			}
			else {
				name = this.holder.contact.getName();
			}
			try {
				desc = desc.replace("|string1|", name);
			} catch (NullPointerException e) {
				desc = desc.replace("|string1|", "");
			}
			rowItem.setDeviceName(desc);
			rowItem.setPhoto("");
			rowItem.setZoom(View.GONE);
			rowItem.setIndex(context.getResources().getColor(R.color.light_grey));
			rowItem.markNotified();
		}
		this.holder.setIcon(R.drawable.ic_tl_star);
		this.holder.setTimeAndDate(rowItem.getEmail(), rowItem.getPhone());
		this.holder.views.nameDesc.setText(Html.fromHtml(rowItem.getDeviceName()));
		this.holder.views.desc.setVisibility(rowItem.getZoom());
		this.holder.views.desc.setTextColor(rowItem.getIndex());
		this.holder.views.desc.setText(rowItem.getPhoto());
	}
}

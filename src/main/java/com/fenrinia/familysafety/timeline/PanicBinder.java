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

/**
 * Binds a panic alert sent by a family member: the sender in the title and its message in red.
 * Its text is computed once per cached item.
 */
public final class PanicBinder {

	private static final Boolean[] visibilityFlags = { false, true, true, true };

	TimelineCardView holder;
	MemberItem rowItem;
	Context context;
	private AlertItem dataItem;

	public PanicBinder(TimelineCardView holder) {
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
			String desc = context.getString(R.string.panic_desc);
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
			// The message, quoted; an empty one hides the detail line.
			String msg = dataItem.getMessage();
			rowItem.setPhoto(TextUtils.isEmpty(msg) ? "" : "\"" + msg + "\"");
			rowItem.setZoom(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
			rowItem.setIndex(Color.RED);
			rowItem.markNotified();
		}
		this.holder.setIcon(R.drawable.ic_tl_panic);
		this.holder.setTimeAndDate(rowItem.getEmail(), rowItem.getPhone());
		this.holder.views.nameDesc.setText(Html.fromHtml(rowItem.getDeviceName()));
		this.holder.views.desc.setVisibility(rowItem.getZoom());
		this.holder.views.desc.setTextColor(rowItem.getIndex());
		this.holder.views.desc.setText(rowItem.getPhoto());
	}
}

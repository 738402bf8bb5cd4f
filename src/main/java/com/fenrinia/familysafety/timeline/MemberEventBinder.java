/*
 * Does all its work in the constructor. On the first bind of a row it computes the time, date,
 * title and detail text and stores them in the row's cached MemberItem, then marks the item
 * notified. The slots used are setPhone for the time, setEmail for the date, setDeviceName for the
 * title, setPhoto for the detail text, setZoom for its visibility and setIndex for its colour.
 * Every bind then copies those stored values into the card's views. PanicBinder, SentStatusBinder
 * and DeviceAddedBinder differ only in the arguments they pass.
 */
package com.fenrinia.familysafety.timeline;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.fenrinia.familysafety.adapters.items.MemberItem;
import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.gpstracker.R;

/**
 * Binds a card about a family member that carries no place (a panic alert, a message, a device
 * added): the member's name in the title text, with withMessage the entry's message, quoted, as a
 * detail line in the given colour (an empty message hides it), and the icon. Its text is computed
 * once per cached item.
 */
final class MemberEventBinder {

	/**
	 * Assigned as the card's buttonVisibility: the first flag is false and the other three true,
	 * and every card bound here shares this same array.
	 */
	private static final Boolean[] visibilityFlags = { false, true, true, true };

	MemberEventBinder(TimelineCardView holder, int descId, boolean withMessage, int detailColor, int icon) {
		Context context = holder.getContext();
		holder.buttonVisibility = visibilityFlags;
		MemberItem rowItem = (MemberItem) TimelineCardView.itemCache.get(holder.cursorId);
		// isNotified guards the one-time computation, so later binds of the same cached item skip
		// it and reuse the stored strings.
		if (!rowItem.isNotified()) {
			int time = holder.getEntry().getStatusTime();
			rowItem.setAccuracy(time);
			rowItem.setPhone(GeneralHelper.formatTime(context, time, 1));
			// The date slot is only written for entries older than a day; for newer ones this code
			// leaves it unset.
			if (TimelineCardView.isOlderThanOneDay(time)) {
				rowItem.setEmail(GeneralHelper.formatTime(context, time, 0));
			}
			String desc = context.getString(descId);
			String name = null;
			// A null id marks a removed device, whose placeholder gets the device_removed text
			// instead of a name.
			if (holder.contact.getId() == null) {
				name = context.getString(R.string.device_removed);
			}
			else {
				name = holder.contact.getName();
			}
			// String.replace throws NullPointerException when name is null, so a missing name
			// replaces the placeholder with nothing.
			try {
				desc = desc.replace("|string1|", name);
			} catch (NullPointerException e) {
				desc = desc.replace("|string1|", "");
			}
			rowItem.setDeviceName(desc);
			String msg = withMessage ? holder.getEntry().getMessage() : "";
			// For example, the message hi is stored as "hi" with quotes added. A null or empty
			// message, or any message when withMessage is false, gives an empty text and GONE
			// visibility.
			rowItem.setPhoto(TextUtils.isEmpty(msg) ? "" : "\"" + msg + "\"");
			rowItem.setZoom(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
			rowItem.setIndex(detailColor);
			rowItem.markNotified();
		}
		holder.setIcon(icon);
		holder.setTimeAndDate(rowItem.getEmail(), rowItem.getPhone());
		// The title is parsed with Html.fromHtml, so markup in the description resource is
		// rendered rather than shown.
		holder.views.nameDesc.setText(Html.fromHtml(rowItem.getDeviceName()));
		holder.views.desc.setVisibility(rowItem.getZoom());
		holder.views.desc.setTextColor(rowItem.getIndex());
		holder.views.desc.setText(rowItem.getPhoto());
	}
}

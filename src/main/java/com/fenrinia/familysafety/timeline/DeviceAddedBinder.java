/*
 * Looks up the row's cached MemberItem and picks the invite text when its getHomeTown equals
 * inviteAccept, ignoring case. Everything else is handed to MemberEventBinder: no message line,
 * light grey detail colour and the star icon.
 */
package com.fenrinia.familysafety.timeline;

import com.fenrinia.familysafety.adapters.items.MemberItem;
import com.fenrinia.gpstracker.R;

/**
 * Binds a "device added" card (newDeviceIn, or inviteAccept when an invited device joined).
 */
public final class DeviceAddedBinder {

	public DeviceAddedBinder(TimelineCardView holder) {
		MemberItem rowItem = (MemberItem) TimelineCardView.itemCache.get(holder.cursorId);
		int desc = R.string.device_added_desc;
		if (rowItem.getHomeTown().equalsIgnoreCase("inviteAccept")) {
			desc = R.string.device_added_invite_desc;
		}
		new MemberEventBinder(holder, desc, false, holder.getContext().getResources().getColor(R.color.light_grey),
				R.drawable.ic_tl_star);
	}
}

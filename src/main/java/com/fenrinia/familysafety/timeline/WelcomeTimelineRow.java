/*
 * Binds the welcome entry into a TimelineCardView: its message as the headline, a robot avatar, an
 * icon chosen by event type and an invite button. Before binding, it counts registered devices
 * plus invited contacts to decide whether the first card button shows. Both the avatar and the
 * invite button lead to the holder's add-device action, and the cached MemberItem keeps the
 * formatted times and icon id between bindings.
 */
package com.fenrinia.familysafety.timeline;

import android.content.Context;
import android.view.View;

import com.brarinix.fenrinia.api.config.Settings;
import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.fenrinia.familysafety.actions.InviteManager;
import com.fenrinia.familysafety.adapters.items.AlertItem;
import com.fenrinia.familysafety.adapters.items.MemberItem;
import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.gpstracker.R;

public final class WelcomeTimelineRow {

	/**
	 * Static and shared: the constructor rewrites element 0 and hands this same array to the
	 * holder, so every holder given it sees the latest value.
	 */
	private static final Boolean[] visibilityFlags = { true, false, false, true };

	private int iconResId = R.drawable.ic_tl_sms;

	private View.OnClickListener inviteListener = new WelcomeTimelineRowInviteListener(this);
	TimelineCardView holder;
	private Context context;
	private MemberItem rowItem;
	private AlertItem dataItem;

	public WelcomeTimelineRow(TimelineCardView holder) {

		this.holder = holder;
		this.context = this.holder.getContext();

		this.dataItem = this.holder.getEntry();

		Settings settings = SettingsFactory.create(this.context);

		// the first button stays visible only while registered plus invited devices are fewer than 5
		boolean enabled = 5 - DeviceRegistry.getInstance(this.context).getDevices().size() - new InviteManager(this.holder.mainActivity, null).getInvitedContacts(this.context,settings).size() > 0;

		// For example, 3 devices and 1 invite give 5 - 3 - 1 = 1 > 0, so the button shows; 4
		// devices and 1 invite give 0, so it is hidden.
		if (enabled) {
			visibilityFlags[0] = true;
			this.holder.buttonVisibility = visibilityFlags;
		}
		else {
			visibilityFlags[0] = false;
			this.holder.buttonVisibility = visibilityFlags;
		}

		rowItem = (MemberItem) TimelineCardView.itemCache.get(this.holder.cursorId);
		// Only the first binding of a cached item fills its headline, times and icon; later
		// bindings reuse them.
		if (!this.rowItem.isNotified()) {
			rowItem.setDeviceName(dataItem.getMessage());

			Integer timestamp = dataItem.getStatusTime();
			rowItem.setPhone(GeneralHelper.formatTime(context, timestamp, 1));

			if (holder.isOlderThanOneDay(timestamp)) {
				rowItem.setEmail(GeneralHelper.formatTime(context, timestamp, 0));
			}

			// The event type is read from the cached item, not from the alert, and must be
			// non-null; with no match the icon stays the SMS one.
			String eventType = rowItem.getHomeTown();

			if (eventType.equalsIgnoreCase("welcomeCall")) {
				iconResId = R.drawable.ic_tl_call;
			}
			if (eventType.equalsIgnoreCase("welcomeSms")) {
				iconResId = R.drawable.ic_tl_sms;
			}
			if (eventType.equalsIgnoreCase("welcomeAlertSpeed")) {
				iconResId = R.drawable.ic_tl_speed;
			}

			// The chosen icon id is stored through setCount and read back for setIcon on every
			// binding.
			rowItem.setCount(iconResId);

			this.rowItem.markNotified();
		}

		this.holder.setTimeAndDate(this.rowItem.getEmail(), this.rowItem.getPhone());
		this.holder.setIcon(this.rowItem.getCount());

		this.holder.views.nameDesc.setText(this.rowItem.getDeviceName());

		this.holder.views.desc.setVisibility(View.GONE);

		// Unlike the alert rows, the robot avatar and the add-device click are set on every
		// binding, with no enabled check.
		this.holder.views.devicePhoto.setImageBitmap(MemberItem.getRobotBitmap(context));
		this.holder.views.avatarFrame.setOnClickListener(new WelcomeTimelineRowClickForwarder(this));

		this.holder.views.moreCard.setText(context.getString(R.string.card_control_invite));
		this.holder.views.moreCard.setOnClickListener(inviteListener);
	}
}

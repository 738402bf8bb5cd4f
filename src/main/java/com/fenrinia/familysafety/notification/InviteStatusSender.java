package com.fenrinia.familysafety.notification;

import android.content.Context;
import android.text.TextUtils;

import com.brarinix.fenrinia.api.data.FamilyMessage;
import com.brarinix.fenrinia.api.data.Device;
import com.brarinix.fenrinia.api.notifications.MapDataHelper;
import com.brarinix.fenrinia.api.notifications.MessageOutbox;
import com.brarinix.fenrinia.api.util.TimeUtils;
import com.fenrinia.gpstracker.R;

import java.util.Calendar;

/**
 * Stores a timeline alert describing an invite status change for one device.
 */
public final class InviteStatusSender {

	private Context context;
	private Device device;
	MessageOutbox sender;

	public InviteStatusSender(Context imCtx, Device imDevice) {
		this.context = imCtx;
		this.device = imDevice;
	}

	public final void sendInviteStatus(String status, String email) {
		// An empty status or email returns without storing anything.
		if (TextUtils.isEmpty(status) || TextUtils.isEmpty(email))
			return;

		// Kept in a field because SenderLooperTask reads owner.sender, so it must be assigned
		// before the thread starts.
		sender = MapDataHelper.getStore(this.context);
		FamilyMessage record = new FamilyMessage();

		record.setStatus("a");
		record.setDeviceId((this.device.getDeviceId()));
		record.setPriority("normal");
		record.setCode(String.valueOf(10));
		record.setChannel("device-timeline");
		record.setCreatedAt(TimeUtils.format(Calendar.getInstance()));
		record.setType(10);

		record.setContext(context);

		String str = "";
		// Matching is case-insensitive. "sent" and "delete" pick their own texts, and any other
		// status uses the resent text.
		if (status.equalsIgnoreCase("sent")) {
			str = context.getResources().getString(R.string.invite_not_sent).
					replace("|name|", this.device.getName()).replace("|dest|", email);

		}else if (status.equalsIgnoreCase("delete")) {
			str = context.getResources().getString(R.string.invite_not_delete).
					replace("|name|", this.device.getName()).replace("|dest|", email);
		}
		else {
			str = context.getResources().getString(R.string.invite_not_resent)
					.replace("|name|", this.device.getName()).replace("|dest|", email);
		}

		record.setMessage(str);

		// The record is saved first; clearing then runs on a new thread.
		sender.saveMessage(record, true);
		SenderLooperTask looperTask;
		Thread localThread = new Thread(looperTask = new SenderLooperTask(this));
		localThread.start();
	}
}

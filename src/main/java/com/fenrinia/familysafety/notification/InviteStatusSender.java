/*
 * Records an invite status change as a device-timeline message in the outbox, then starts a
 * background thread that sends pending messages and deletes sent ones. A call returns without
 * doing anything when status or email is empty.
 */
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

public final class InviteStatusSender {

	private Context context;
	private Device device;
	MessageOutbox outbox;

	public InviteStatusSender(Context context, Device device) {
		this.context = context;
		this.device = device;
	}

	public final void sendInviteStatus(String status, String email) {
		if (TextUtils.isEmpty(status) || TextUtils.isEmpty(email))
			return;

		// Kept in a field because SenderLooperTask reads owner.outbox, so it must be assigned
		// before the thread starts.
		outbox = MapDataHelper.getStore(this.context);
		FamilyMessage record = new FamilyMessage();

		record.setStatus("a");
		record.setDeviceId(this.device.getDeviceId());
		record.setPriority("normal");
		// The code is stored as the string "10", while the type is set to the int 10.
		record.setCode(String.valueOf(10));
		record.setChannel("device-timeline");
		record.setCreatedAt(TimeUtils.format(Calendar.getInstance()));
		record.setType(10);

		record.setContext(context);

		String message = "";
		// Matching ignores case: "sent" and "delete" pick their own texts, and any other status,
		// such as "resend" or "xyz", gets the resent text.
		if (status.equalsIgnoreCase("sent")) {
			message = context.getResources().getString(R.string.invite_not_sent).
					replace("|name|", this.device.getName()).replace("|dest|", email);

		}else if (status.equalsIgnoreCase("delete")) {
			message = context.getResources().getString(R.string.invite_not_delete).
					replace("|name|", this.device.getName()).replace("|dest|", email);
		}
		else {
			message = context.getResources().getString(R.string.invite_not_resent)
					.replace("|name|", this.device.getName()).replace("|dest|", email);
		}

		record.setMessage(message);

		// The record is saved before the thread starts, so the send pass below can pick it up.
		outbox.saveMessage(record, true);
		new Thread(new SenderLooperTask(this)).start();
	}
}

/*
 * Registered by RegisterTimelineRunnable as the task for registration and sync end. It posts a
 * DeviceAddedNotifier to the main thread. Then, when the owner's inherited name is non-empty, it
 * parses the name as JSON into an AlertItem and looks up the sender's device and the account id in
 * the current session.
 */
package com.fenrinia.familysafety.notification;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brarinix.fenrinia.api.account.AccountSession;
import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.fenrinia.familysafety.adapters.items.AlertItem;

import org.json.JSONException;
import org.json.JSONObject;

final class DeviceNotificationRunnable implements Runnable {
    final DeviceNotification owner;
    DeviceNotificationRunnable(final DeviceNotification owner) {
        this.owner = owner;
    }

	public final void run() {
	    final Handler mainHandler = new Handler(Looper.getMainLooper());
        final DeviceAddedNotifier adder = new DeviceAddedNotifier(this.owner);
        mainHandler.post(adder);

		if (this.owner.name != null && !TextUtils.isEmpty(this.owner.name) ) {
			AlertItem alert;
			try {
				alert = new AlertItem(this.owner.app.getApplicationContext(), new JSONObject(
						this.owner.name));
			} catch (final JSONException e) {
				return;
			}

			final Boolean newDeviceIn = this.owner.url
					.equalsIgnoreCase("inviteAccept");

			final AccountSession session = DeviceRegistry.getSession(this.owner.app);
			session.getDevice(String.valueOf(alert.getSenderDeviceId()));
            String accountId = session.getAccount().getId();
            Integer accountIdI = Integer.parseInt(accountId);
		}
	}

}

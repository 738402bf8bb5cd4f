package com.fenrinia.familysafety.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.fenrinia.familysafety.ui.payment.FortumoNotificationActivity;
import com.fenrinia.gpstracker.R;

/**
 * Posts the Fortumo billing reminder under notification ID 1, replacing any other notification
 * already shown under that ID.
 */
final class FortumoReminder implements Runnable {
    final DeviceNotification owner;

    FortumoReminder(DeviceNotification parent) {
        super();
        owner = parent;
    }

    public final void run() {
        Context appContext = owner.app.getApplicationContext();
        NotificationManager localNotificationManager = (NotificationManager) owner.app.getSystemService("notification");

        String title = owner.app.getString(R.string.fortumoBillingTitle);
        long currentTimeMillis = System.currentTimeMillis();
        Notification localNotification = new Notification(R.drawable.launcher, title, currentTimeMillis);

        // compareTo returns 0 only for an exact, case-sensitive match; any other title posts
        // nothing, and a null title throws.
        if (owner.title.compareTo("remindUserToPayWithFortumo") == 0) {
            Intent localIntent = new Intent(owner.app, FortumoNotificationActivity.class);
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // With request code 0 and FLAG_UPDATE_CURRENT, an existing matching PendingIntent is
            // reused and its extras updated.
            PendingIntent pending = PendingIntent.getActivity(
                    owner.app,
                    0, localIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            localNotification.setLatestEventInfo(
                    owner.app, owner.app.getString(R.string.fortumoBillingTitle),
                            owner.app.getString(R.string.fortumoBillingMessage), pending);

            localNotification.defaults = (localNotification.defaults | Notification.DEFAULT_SOUND);
            localNotification.defaults = (localNotification.defaults | Notification.DEFAULT_VIBRATE);
            localNotification.defaults = (localNotification.defaults | Notification.DEFAULT_LIGHTS);
            localNotification.flags = (0x10 | localNotification.flags);

            localNotificationManager.notify(1, localNotification);
            getClass().getName();
        }
        else {
            Class localClass = getClass();
            localClass.getName();
        }
    }
}

/*
 * Posts a payment reminder that opens FortumoNotificationActivity when tapped, but only when the
 * owner's title carries the reminder keyword. The title and message are taken from resources
 * rather than from the owner's fields.
 */
package com.fenrinia.familysafety.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.fenrinia.familysafety.ui.payment.FortumoNotificationActivity;
import com.fenrinia.gpstracker.R;

final class FortumoReminder implements Runnable {
    final DeviceNotification owner;

    FortumoReminder(DeviceNotification parent) {
        super();
        owner = parent;
    }

    public final void run() {
        Context appContext = owner.app.getApplicationContext();
        NotificationManager notificationManager = (NotificationManager) owner.app.getSystemService(Context.NOTIFICATION_SERVICE);

        String title = owner.app.getString(R.string.fortumoBillingTitle);
        long currentTimeMillis = System.currentTimeMillis();
        Notification notification = new Notification(R.drawable.launcher, title, currentTimeMillis);

        // Only an exact, case-sensitive match posts; any other title, or none, posts nothing.
        if ("remindUserToPayWithFortumo".equals(owner.title)) {
            Intent intent = new Intent(owner.app, FortumoNotificationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching PendingIntent and
            // replaces its extras.
            PendingIntent pending = PendingIntent.getActivity(
                    owner.app,
                    0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            notification = new NotificationCompat.Builder(owner.app).setSmallIcon(R.drawable.launcher)
                    .setTicker(title).setWhen(currentTimeMillis).setContentTitle(owner.app.getString(R.string.fortumoBillingTitle))
                            .setContentText(owner.app.getString(R.string.fortumoBillingMessage)).setContentIntent(pending).build();

            notification.defaults = (notification.defaults | Notification.DEFAULT_SOUND);
            notification.defaults = (notification.defaults | Notification.DEFAULT_VIBRATE);
            notification.defaults = (notification.defaults | Notification.DEFAULT_LIGHTS);
            // Auto-cancel is ORed into the flags, so a tap both opens the activity and dismisses
            // the notification.
            notification.flags = (Notification.FLAG_AUTO_CANCEL | notification.flags);

            // Posted under id 1, which replaces any id-1 notification from the other notifiers.
            notificationManager.notify(1, notification);
            getClass().getName();
        }
        else {
            getClass().getName();
        }
    }
}

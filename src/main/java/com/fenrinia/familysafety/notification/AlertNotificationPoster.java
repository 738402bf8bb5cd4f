/*
 * Builds and shows the alert notification from the fields AlertNotifier filled in before posting
 * this runnable to the main thread. It then stores the post time, which AlertNotifier reads to
 * skip alerts that were already shown. Only the owner's title, when null, and the stored
 * preference are written here.
 */
package com.fenrinia.familysafety.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.brarinix.fenrinia.api.util.TimeUtils;
import com.fenrinia.gpstracker.R;

import java.util.Calendar;

final class AlertNotificationPoster implements Runnable {
    final AlertNotifier owner;
    AlertNotificationPoster(final AlertNotifier owner) {
        this.owner = owner;
    }

	public final void run() {
        // The id is fixed, so each post replaces the earlier alert notification instead of adding
        // a second one.
        final int NOTIFICATION_ID = 2;

        final Context context = owner.app.getApplicationContext();
        final NotificationManager notificationManager = (NotificationManager) owner.app
                .getSystemService(Context.NOTIFICATION_SERVICE);

        if (owner.title == null) {
            owner.title = owner.app.getString(R.string.app_name);
        }

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(
                owner.app);
        builder.setContentText(owner.text);
        builder.setContentTitle(owner.title);
        builder.setSmallIcon(owner.icon);
        builder.setLargeIcon(owner.largeIcon);
        builder.setContentIntent(owner.contentIntent);
        // What time to show on the notification
        builder.setWhen(owner.when);
        builder.setNumber(owner.count);

        // Close on click
        builder.setAutoCancel(true);
        final Notification notification = builder.build();
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notificationManager.notify(NOTIFICATION_ID, notification);
        // AlertNotifier posts again only when the first occurrence's updated time is greater than
        // this stored value.
        final int time = TimeUtils.toUnixTime(Calendar
                .getInstance());
        owner.prefs.setValue("uiLastAlertOccurNotificationTime",
                "" + time);

    }
}

/*
 * Posts the owner's title and text as an expanded big-text notification, choosing among four
 * variants by asking the owner, in order, whether it is a GPS-status, debug or old-alert
 * notification, with the first match winning. Every branch posts under id 1, so each post replaces
 * whatever id-1 notification this app is already showing. The branches share one builder and one
 * timestamp, captured once before the branch is chosen.
 */
package com.fenrinia.familysafety.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.brarinix.fenrinia.api.dataAcquirer.ZmReceiver;
import com.fenrinia.gpstracker.R;

/**
 * Runnable that reads the owner's fields only when run() executes, so it sees their values at that
 * moment.
 */
final class BigTextNotifier implements Runnable {
    final DeviceNotification owner;

    BigTextNotifier(DeviceNotification parent) {
        super();
        owner = parent;
    }

    public final void run() {

        Context context = owner.app.getApplicationContext();

        NotificationManagerCompat notificationManager =
                NotificationManagerCompat.from(context);
        String text = owner.text;
        long currentTimeMillis = System.currentTimeMillis();

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(
                        context);

        // A tap opens owner.intent only when one is set; otherwise the notification has no content
        // intent in any branch.
        if (owner.intent != null)
        {
            // Flags 0 with request code 0 means an existing PendingIntent that matches this intent
            // is returned unchanged, keeping its earlier extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(owner.app.getApplicationContext(), 0 /* requestCode */, owner.intent, 0/* flags */);
            mBuilder.setContentIntent(pendingIntent);
        }

        if (owner.isGpsStatusNotification()) //show notification with actions
        {
            // The yes/no actions appear only once the status email has been sent; before that, the
            // GPS notification is plain text.
            if (owner.isGpsStatusEmailSent()) {
                //yes answer: stop the GPS notification
                Intent callIntent = new Intent();
                callIntent.setAction(ZmReceiver.actionStopGpsNotification);
                // Both actions are broadcasts with fixed request codes, 123 here and 124 below;
                // FLAG_UPDATE_CURRENT refreshes an existing matching PendingIntent rather than
                // creating another.
                PendingIntent yesPendingIntent = PendingIntent.getBroadcast(context, 123, callIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.addAction(R.drawable.ic_checkmark, owner.app.getString(R.string.gps_off_yes_answer), yesPendingIntent);

                //send intent to allow keep gps notification sending
                Intent emailIntent = new Intent();
                emailIntent.setAction(ZmReceiver.actionKeepGpsNotification);
                PendingIntent noPendingIntent = PendingIntent.getBroadcast(context, 124, emailIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.addAction(R.drawable.ic_cross, owner.app.getString(R.string.gps_off_no_answer), noPendingIntent);
            }
            NotificationCompat.BigTextStyle s = new NotificationCompat.BigTextStyle();
            s.bigText(text);
            mBuilder.setContentTitle(owner.title);
            mBuilder.setContentText(text);
            mBuilder.setTicker(text);
            mBuilder.setSmallIcon(R.drawable.launcher);
            mBuilder.setShowWhen(true);
            mBuilder.setStyle(s);
            mBuilder.setDefaults(Notification.DEFAULT_ALL);
            mBuilder.setWhen(currentTimeMillis);
            notificationManager.notify(
                    1, mBuilder.build());
        }
        else if (owner.isDebugNotification())
        {
            // Removes every notification this app is showing, including the id-2 device-added one,
            // before the debug text is posted.
            notificationManager.cancelAll();

            NotificationCompat.BigTextStyle s = new NotificationCompat.BigTextStyle();

            s.bigText(text);
            mBuilder.setContentTitle(owner.title);
            mBuilder.setContentText(text);
            mBuilder.setTicker(text);
            mBuilder.setSmallIcon(R.drawable.launcher);
            mBuilder.setShowWhen(true);
            mBuilder.setWhen(currentTimeMillis);

            /* Add Big View Specific Configuration */
            mBuilder.setStyle(s);
            mBuilder.setDefaults(Notification.DEFAULT_ALL);

            notificationManager.notify(1,
                    mBuilder.build());
        }
        else if (owner.isOldAlert())
        {
            NotificationCompat.BigTextStyle s = new NotificationCompat.BigTextStyle();
            s.bigText(text);

            mBuilder.setContentTitle(owner.title);
            mBuilder.setContentText(text);
            mBuilder.setTicker(text);
            mBuilder.setSmallIcon(R.drawable.launcher);
            mBuilder.setShowWhen(true);
            mBuilder.setWhen(currentTimeMillis);
            mBuilder.setStyle(s);
            mBuilder.setDefaults(Notification.DEFAULT_ALL);
            // The only branch that marks the notification auto-cancel, so a tap dismisses it; the
            // other three stay until replaced or cleared.
            mBuilder.setAutoCancel(true);
            notificationManager.notify(
                    1, mBuilder.build());
        }
        else
        {
            NotificationCompat.BigTextStyle s = new NotificationCompat.BigTextStyle();
            s.bigText(text);
            mBuilder.setContentTitle(owner.title);
            mBuilder.setContentText(text);
            mBuilder.setTicker(text);
            mBuilder.setSmallIcon(R.drawable.launcher);
            mBuilder.setShowWhen(true);
            mBuilder.setWhen(currentTimeMillis);
            mBuilder.setStyle(s);
            mBuilder.setDefaults(Notification.DEFAULT_ALL);
            notificationManager.notify(1, mBuilder.build());
        }
    }
}

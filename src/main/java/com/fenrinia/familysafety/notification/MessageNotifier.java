/*
 * Posts a message notification with the owner's text, using the app name when no title is set,
 * which opens Main when tapped.
 */
package com.fenrinia.familysafety.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.fenrinia.familysafety.ui.Main;
import com.fenrinia.gpstracker.R;

final class MessageNotifier implements Runnable {

    final DeviceNotification owner;

    MessageNotifier(DeviceNotification parent)
    {
        super();
        owner= parent;
    }

    public final void run()
    {
      NotificationManager notificationManager = (NotificationManager)
              owner.app.getSystemService(Context.NOTIFICATION_SERVICE);

      NotificationCompat.Builder mNotifyBuilder;
      NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(owner.app);

      String checkTitle = owner.title;
      // Only a null title falls back to the app name; an empty string is kept as is.
      if (checkTitle == null)
      {
        checkTitle = owner.app.getString(R.string.app_name);
      }

      mNotifyBuilder = mBuilder.setContentText(owner.text);
      mNotifyBuilder.setContentTitle(checkTitle);
      mNotifyBuilder.setSmallIcon(R.drawable.ic_status_msg);
      mNotifyBuilder.setWhen(System.currentTimeMillis());
      // The large icon bitmap is decoded from resources on every run.
      mNotifyBuilder.setLargeIcon(BitmapFactory.decodeResource(owner.app.getResources(),
              R.drawable.ic_tl_status));

      Intent intent = new Intent(owner.app, Main.class);
      // FLAG_ACTIVITY_NO_HISTORY keeps Main out of the back stack once the user leaves it.
      intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

      PendingIntent pendingIntent = PendingIntent.getActivity(owner.app, 0, intent,
              16);
      mNotifyBuilder.setContentIntent(pendingIntent);
      mNotifyBuilder.setAutoCancel(true);

      Notification notification = mBuilder.build();

      notification.defaults |= Notification.DEFAULT_SOUND;
      notification.defaults |= Notification.DEFAULT_VIBRATE;
      notification.defaults |= Notification.DEFAULT_LIGHTS;
      // This assignment replaces the flags with auto-cancel alone, instead of ORing it in.
      notification.flags = Notification.FLAG_AUTO_CANCEL;

      // Id 1 is shared with the other notifiers, so this replaces their notification.
      notificationManager.notify(1, notification);
    }
}

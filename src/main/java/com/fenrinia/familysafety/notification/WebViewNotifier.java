/*
 * Posts a notification with the owner's title and text that opens WebViewActivity on owner.url
 * when tapped. It is auto-cancelled and posted under id 1, replacing the other notifiers' id-1
 * notification.
 */
package com.fenrinia.familysafety.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.fenrinia.familysafety.ui.WebViewActivity;
import com.fenrinia.gpstracker.R;

final class WebViewNotifier implements Runnable
{
	final DeviceNotification owner;

	WebViewNotifier(DeviceNotification parent)
	{
		super();
		owner= parent;
	}

	public final void run()
	{
      owner.app.getApplicationContext();
      NotificationManager notificationManager = (NotificationManager)
              owner.app.getSystemService(Context.NOTIFICATION_SERVICE);
      // The builder result replaces this object; only its when timestamp is carried into setWhen
      // below.
      Notification notification = new Notification(
              R.drawable.launcher,
              owner.app.getString(R.string.app_name),
              System.currentTimeMillis());

      Intent webViewIntent = new Intent(owner.app, WebViewActivity.class);
      // The URL travels in the "url" extra. PendingIntent matching ignores extras, so the request
      // code and target alone decide reuse; FLAG_UPDATE_CURRENT puts this URL into a reused one.
      webViewIntent.putExtra("url", owner.url);

      PendingIntent webViewPendingIntent = PendingIntent.getActivity(owner.app,
              0,
              webViewIntent,
              PendingIntent.FLAG_UPDATE_CURRENT);

      notification = new NotificationCompat.Builder(owner.app).setSmallIcon(R.drawable.launcher)
              .setTicker(owner.app.getString(R.string.app_name)).setWhen(notification.when)
              .setContentTitle(owner.title)
              .setContentText(owner.text)
              .setContentIntent(webViewPendingIntent).build();

      // Sound, vibration and lights are ORed onto the builder's defaults, and auto-cancel onto its
      // flags.
      notification.defaults |= Notification.DEFAULT_SOUND;
      notification.defaults |= Notification.DEFAULT_VIBRATE;
      notification.defaults |= Notification.DEFAULT_LIGHTS;
      notification.flags |= Notification.FLAG_AUTO_CANCEL;

      notificationManager.notify(1, notification);	
	}
}

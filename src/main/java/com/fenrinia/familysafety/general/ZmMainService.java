/*
 * Runs as a foreground service from onCreate to onDestroy. On API 26 and later it first creates
 * the low-importance status channel, then posts the ongoing notification, publishes itself in a
 * static field and registers one ZmReceiver for battery, connectivity and Wi-Fi state broadcasts.
 * Other code calls updateForegroundNotification to rebuild the status text. That only has an
 * effect while the static field holds the running instance; onDestroy clears the field,
 * unregisters the receiver and removes the notification.
 */
package com.fenrinia.familysafety.general;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.brarinix.fenrinia.api.dataAcquirer.ZmReceiver;
import com.brarinix.fenrinia.api.location.LocationTrackerFactory;
import com.fenrinia.gpstracker.R;

/**
 * The app's foreground service, so the phone's location keeps being recorded and synced while no
 * screen is open. Its ongoing status notification tells whether the location is shared, and with
 * how many family devices. It also receives the battery and connection broadcasts, which only a
 * running component can receive.
 */
public class ZmMainService extends Service
{
	static final int STATUS_NOTIFICATION_ID = 3;
	static final String STATUS_CHANNEL = "zmStatus";

	/**
	 * Set in onCreate and cleared in onDestroy; null means no instance is running, and
	 * updateForegroundNotification then does nothing.
	 */
	private static ZmMainService running;

	private ZmReceiver stateReceiver;

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Notification channels exist from API 26; on older versions NotificationCompat ignores
		// the channel id given to the builder.
		if (Build.VERSION.SDK_INT >= 26)
		{
			NotificationChannel channel = new NotificationChannel(STATUS_CHANNEL, getString(R.string.zm_status_channel),
					NotificationManager.IMPORTANCE_LOW);
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
		}
		// Uses the same id as updateForegroundNotification, so later notify calls replace this
		// notification rather than adding a second one.
		startForeground(STATUS_NOTIFICATION_ID, buildStatusNotification());
		running = this;

		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(ZmReceiver.actionWifiStateChange);
		stateReceiver = new ZmReceiver();
		registerReceiver(stateReceiver, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// START_STICKY asks the system to recreate the service after it is killed; the intent
		// itself is never read.
		return START_STICKY;
	}

	@Override
	public void onDestroy()
	{
		// Cleared before teardown so updateForegroundNotification stops posting through this
		// instance.
		running = null;
		unregisterReceiver(stateReceiver);
		stopForeground(true);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	/**
	 * Shows the current status in the ongoing notification, when the service runs.
	 */
	public static void updateForegroundNotification()
	{
		// Copied to a local so the null check and the use see the same instance even if the field
		// is cleared in between.
		ZmMainService service = running;
		if (service != null)
		{
			((NotificationManager) service.getSystemService(NOTIFICATION_SERVICE)).notify(STATUS_NOTIFICATION_ID,
					service.buildStatusNotification());
		}
	}

	final Notification buildStatusNotification()
	{
		String text;
		// Checked in order: signed out wins over paused, and only a signed-in, unpaused tracker
		// shows the device count; for example, three devices in the account session give the
		// sharing text with 3.
		if (DeviceRegistrar.isDeviceIdMissing())
		{
			text = getString(R.string.zm_status_signed_out);
		}
		else if (LocationTrackerFactory.getInstance(this).isPaused())
		{
			text = getString(R.string.zm_status_paused);
		}
		else
		{
			text = getString(R.string.zm_status_sharing, DeviceRegistry.getAccountSession(this).getDevices().size());
		}
		// Tapping the notification opens the app's launcher activity.
		Intent open = getPackageManager().getLaunchIntentForPackage(getPackageName());
		return new NotificationCompat.Builder(this, STATUS_CHANNEL)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(text)
				.setSmallIcon(R.drawable.launcher)
				.setOngoing(true)
				.setContentIntent(PendingIntent.getActivity(this, 0, open, 0))
				.build();
	}
}

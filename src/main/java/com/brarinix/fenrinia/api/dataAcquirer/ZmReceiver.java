/*
 * Handles several system and app broadcasts in one onReceive that branches on the intent action.
 * Battery and network changes are written into static DeviceStateLogger values, and boot time goes
 * into settings. When GPS turns off, a non-parent device sends a FamilyMessage through
 * MapDataHelper and starts a GpsRecheckTask thread; then a local notification may be shown through
 * the MessageDispatcher config. Two custom actions clear all of the app's notifications and set
 * the "gpsChangesNotification" preference, which decides whether that local notification appears
 * when no message was sent. The static settings field is reloaded at the start of every broadcast,
 * before any branch reads it.
 */
package com.brarinix.fenrinia.api.dataAcquirer;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;

import com.brarinix.fenrinia.api.account.AccountSession;
import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.brarinix.fenrinia.api.config.Settings;
import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.brarinix.fenrinia.api.data.FamilyMessage;
import com.brarinix.fenrinia.api.data.Device;
import com.brarinix.fenrinia.api.location.MessageDispatcher;
import com.brarinix.fenrinia.api.notifications.MapDataHelper;
import com.brarinix.fenrinia.api.notifications.MessageOutbox;
import com.brarinix.fenrinia.api.notifications.ServiceConfig;
import com.brarinix.fenrinia.api.util.TimeUtils;

import java.util.Calendar;

public class ZmReceiver extends BroadcastReceiver {

	public static String actionSmsReceived = "android.provider.Telephony.SMS_RECEIVED";
	public static String actionConnectivityChange = "android.net.conn.CONNECTIVITY_CHANGE";
	public static String actionWifiStateChange = "android.net.wifi.STATE_CHANGE";
	/**
	 * Custom actions that switch the GPS notification preference off and on; they are handled in
	 * the last two branches of onReceive.
	 */
	public static String actionStopGpsNotification = "com.fenrinia.familysafety.STOP_GPS_NOTIFICATION";
	public static String actionKeepGpsNotification = "com.fenrinia.familysafety.KEEP_GPS_NOTIFICATION";
	/**
	 * Static but overwritten on every onReceive, so it always belongs to the context of the latest
	 * broadcast.
	 */
	private static Settings settings = null; // preferences

	/**
	 * Assigned only in the GPS-off branch for a non-parent device; in every other case it stays
	 * unset.
	 */
	MessageOutbox notificationSender;

	@Override
	public void onReceive(Context context, Intent intent) {
		settings = SettingsFactory.create(context);

		if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
			// -------------------------------------------------------------
			// Battery state
			// -------------------------------------------------------------
			@SuppressWarnings("unused")
			DeviceStateLogger stateLogger = new DeviceStateLogger(context);
			// These starting values are passed as defaults to getIntExtra, so a missing extra
			// leaves scale and level at 0 and the others at -1.
			int scale = 0;
			int level = 0;
			int isCharging = -1;
			int status = -1;
			int chargePlug = -1;
			boolean usbCharge;
			boolean acCharge;

			level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, level);
			scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, scale);
			status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, status);
			chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, chargePlug);

			isCharging = 0;
			// A full battery counts as charging, so status FULL with no plug still gives
			// "charging" below.
			isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL ? 1 : 0;
			usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB ? true : false;
			acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC ? true : false;

			// The plug type takes precedence over status: plugged USB with status FULL gives
			// "usbCharging", while unplugged with status CHARGING gives "charging".
			String chargeStatus = "";
			if (usbCharge) {
				chargeStatus = "usbCharging";
			} else if (acCharge) {
				chargeStatus = "acCharging";
			} else if (isCharging == 1) {
				chargeStatus = "charging";
			} else {
				chargeStatus = "discharging";
			}

			DeviceStateLogger.setChargeStatus(chargeStatus);

			// Stored as a fraction, not a percent: level 45 with scale 100 gives 0.45. If the
			// scale extra is missing, the float division by 0 gives Infinity, or NaN when level is
			// also 0, and does not throw.
			float batteryLevel = (level / (float) scale);
			DeviceStateLogger.setBatteryLevel(batteryLevel);
		} else if (ZmReceiver.actionSmsReceived.equals(intent.getAction())) {
			// -------------------------------------------------------------
			// SMS Receiver - not in use
			// -------------------------------------------------------------
		} else if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			// -------------------------------------------------------------
			// Phone booting (or restarting due any reasons) action catcher
			// -------------------------------------------------------------
			settings.put("lastBootTime", "" + TimeUtils.getTimestamp(Calendar.getInstance()));
		} else if (ZmReceiver.actionConnectivityChange.equals(intent.getAction()) || ZmReceiver.actionWifiStateChange.equals(intent.getAction())) {
			@SuppressWarnings("unused")
			DeviceStateLogger stateLogger = new DeviceStateLogger(context);

			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

			// Both values are reset first, so a missing ConnectivityManager or active network
			// leaves "na" rather than the values from an earlier broadcast.
			DeviceStateLogger.setConnectionType("na");
			DeviceStateLogger.setConnectionState("na");

			if (connectivityManager != null) {
				NetworkInfo ni = connectivityManager.getActiveNetworkInfo();

				if (ni != null) {
					if (ni.isConnected()) {
						DeviceStateLogger.setConnectionState("on");
						if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
							DeviceStateLogger.setConnectionType("wifi");
						} else {
							// For non-Wi-Fi networks, the network subtype name from NetworkInfo is
							// stored as the type, for example the mobile radio name.
							DeviceStateLogger.setConnectionType(ni.getSubtypeName());
						}
					} else {
						DeviceStateLogger.setConnectionState("off");
						DeviceStateLogger.setConnectionType("na");
					}
				}
			}
		} else if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {
			// --------------------------------------------------------------------------------
			// Location provider changes (GPS on/off)
			// --------------------------------------------------------------------------------
			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

			// Becomes true only for a non-parent device; the finally block uses it to decide
			// whether to show the notification and which text to use.
			Boolean triggerAlarm = false;

			try {
				// Only GPS being disabled is acted on; a providers change that leaves GPS enabled
				// does nothing here.
				if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					String packageName = context.getPackageName();
					// A NameNotFoundException here skips the whole branch through the outer catch,
					// including the finally block below.
					Resources resources = context.getPackageManager().getResourcesForApplication(packageName);

					try {
						// A device that is not a parent device sends the GPS-off alert
						triggerAlarm = false;
						// A missing session or device leaves triggerAlarm false, so only the
						// preference decides what the finally block shows.
						AccountSession acct = DeviceRegistry.getSession(context);
						if (acct != null) {
							Device dev = acct.getDevice();
							if (dev != null) {
								if (dev.isParent()) {
									triggerAlarm = false;
								} else {
									triggerAlarm = true;
									FamilyMessage msg = new FamilyMessage();

									msg.setStatus("n");
									msg.setPriority("normal");

									// Strings are looked up by resource name at run time through
									// getIdentifier rather than through generated R constants.
									String tickerTextRaw = resources.getText(resources.getIdentifier(packageName + ":string/gps_off_parent_notification", null, null)).toString();
									msg.setMessage(tickerTextRaw);
									String notificationTitleRaw = resources.getText(resources.getIdentifier(packageName + ":string/app_name", null, null)).toString();
									msg.setTitle(notificationTitleRaw);
									msg.setType("device-appnotification");
									msg.setCreationTime(TimeUtils.getTimestamp(Calendar.getInstance()));
									msg.setTimestamp(TimeUtils.getTimestamp(Calendar.getInstance()));
									msg.setTag("gpsStatusNotification");
									msg.setContext(context);

									notificationSender = MapDataHelper.getInstance(context);
									notificationSender.send(msg);

									// The task gets this receiver and runs on its own thread;
									// onReceive returns without waiting for it.
									Thread recheck = new Thread(new GpsRecheckTask(this));
									recheck.start();
								}
							}
						}
					} catch (Exception e) {
						// a failure here still leaves the local notification below
					} finally {
						// Runs even when sending the message threw. triggerAlarm is set before the
						// send, so a failed send on a child device still shows the child text.
						try {
							// Shown when the alert was sent, or while the preference allows it
							String keepNotification = settings.get("gpsChangesNotification");
							// A missing preference counts as "yes". For example, a parent device
							// with the preference "no" shows nothing, while a child device that
							// sent the message shows the notification whatever the preference.
							if (triggerAlarm || (keepNotification == null ? "yes" : keepNotification).equals("yes")) {
								ServiceConfig cfg = MessageDispatcher.getConfig();

								String packageName1 = context.getPackageName();
								Resources resources1 = context.getPackageManager().getResourcesForApplication(packageName1);
								String notificationTitleRaw1 = resources1.getText(resources1.getIdentifier(packageName1 + ":string/app_name", null, null)).toString();
								cfg.setTitle(notificationTitleRaw1);
								// The child text is used when this device sent the message, and
								// the parent text otherwise.
								if (triggerAlarm) {
									String contentTitleRaw1 = resources1.getText(resources1.getIdentifier(packageName1 + ":string/gps_off_child_self_notification", null, null)).toString();
									cfg.setText(contentTitleRaw1);
								} else {
									String contentTitleRaw1 = resources1.getText(resources1.getIdentifier(packageName1 + ":string/gps_off_parent_self_notification", null, null)).toString();
									cfg.setText(contentTitleRaw1);
								}
								cfg.setType("device-appnotification");
								cfg.setTag("gpsStatusNotification");

								// Opens the location source settings
								Intent resultIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
								// The system location-source settings action is handed to the
								// config as its intent.
								cfg.setIntent(resultIntent);
								cfg.show();
							}
						} catch (PackageManager.NameNotFoundException e) {
							// resources not found: nothing is shown
						}
					}
				}
			} catch (Exception e) {
				// errors while handling the GPS status change are ignored
			}
		} else if (actionStopGpsNotification.equals(intent.getAction())) {

			// 1. cancel all notifications
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// cancelAll removes every notification this app has posted, not only the GPS one.
			notificationManager.cancelAll();

			// 2. set Settings to no
			settings.put("gpsChangesNotification", "no");

		} else if (actionKeepGpsNotification.equals(intent.getAction())) {

			// 1. cancel all notifications
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// As in the stop branch, every notification of this app is cleared before the
			// preference is set back to "yes".
			notificationManager.cancelAll();

			// 2. set Settings to yes
			settings.put("gpsChangesNotification", "yes");
		}
	}

}

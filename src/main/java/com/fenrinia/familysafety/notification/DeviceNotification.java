/*
 * Handles a pushed message delivered through ServiceConfig. init reads the inherited token to
 * choose the kind of output and url to refine that choice. It then posts the matching runnable to
 * the main thread or, for timeline updates, starts an account sync on a new thread. The runnables
 * receive this object as owner; avatarBitmap, pendingIntent and app are package-private so they
 * can reach them, and createAvatarBitmap and createPendingIntent fill the first two. A null or
 * unmatched token does nothing.
 */
package com.fenrinia.familysafety.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.brarinix.fenrinia.api.data.Device;
import com.brarinix.fenrinia.api.notifications.ServiceConfig;
import com.brarinix.fenrinia.api.account.AccountSession;
import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.familysafety.ui.Main;
import com.fenrinia.familysafety.ui.factory.DeviceAvatar;
import com.fenrinia.gpstracker.R;

public final class DeviceNotification extends ServiceConfig {

	/**
	 * Gates the device-messenger and device-customactivity branches of init.
	 */
	private static boolean messengerEnabled = true;

	// Notification Fields
	Bitmap avatarBitmap;
	PendingIntent pendingIntent;

	/**
	 * One instance per notification. RegisterTimelineRunnable hands it to ZmApplication as both
	 * the registered task and the sync-finished task.
	 */
	Runnable refreshRunnable = new DeviceNotificationRunnable(this);

	ZmApplication app;

	public DeviceNotification(final ZmApplication app) {
		this.app = app;
	}

	/**
	 * Renders the device avatar off screen. The avatar is added to the picture frame, measured
	 * without constraints, laid out at its measured size and drawn to the drawing cache. The cache
	 * is copied into avatarBitmap before it is destroyed; if any step gives null, avatarBitmap is
	 * left unchanged.
	 */
	void createAvatarBitmap(final Device device) {
		final LayoutInflater inflater = (LayoutInflater) this.app
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final FrameLayout view = (FrameLayout) inflater.inflate(
				R.layout.device_avatar_notification_picture, null);
		if (view != null) {
			final DeviceAvatar avatarOnly = (DeviceAvatar) inflater
					.inflate(R.layout.device_avatar, null);
			if (avatarOnly != null) {
				avatarOnly.setDevice(device, 6);
				avatarOnly.hideName();
				view.addView(avatarOnly);
				view.setDrawingCacheEnabled(true);
				view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
				view.buildDrawingCache(true);
				final Bitmap photo = view.getDrawingCache();
				if (photo != null) {
					this.avatarBitmap = Bitmap.createBitmap(photo);
					view.destroyDrawingCache();
					view.setDrawingCacheEnabled(false);
				}
			}
		}
	}

	/**
	 * Request code 0 and the same Main intent are used every time, so every call here refers to
	 * one shared PendingIntent that carries forceOnResume.
	 */
	void createPendingIntent() {
		final Intent intent = new Intent(this.app, Main.class);
		intent.putExtra("forceOnResume", true);
		this.pendingIntent = PendingIntent.getActivity(this.app, 0, intent, 16);
	}

	boolean isOnDemand() {
		return DeviceRegistry.getSession(this.app.getApplicationContext()).getAccount().isOnDemand();
	}

	boolean isCheckinStatusNotification() {
		return this.url != null && this.url.equals("checkinStatusNotification");
	}

    @Override
    public final void init() {

		// The token is matched ignoring case; a null token means the message is ignored.
		if (this.token != null) {
			if (this.token.equalsIgnoreCase("device-toast")) {
				this.getClass().getName();
				new Handler(Looper.getMainLooper()).post(new ToastRunnable(this));
		    } else if (this.token.equalsIgnoreCase("device-dialog")) {
				this.getClass().getName();
		    	new Handler(Looper.getMainLooper()).post(new DialogLauncher(this));
			} else if (this.token.equalsIgnoreCase("device-webview")) {
				this.getClass().getName();
		    	new Handler(Looper.getMainLooper()).post(new WebViewLauncher(this));
			} else if (this.token.equalsIgnoreCase("device-notification")) {
				this.getClass().getName();
		    	new Handler(Looper.getMainLooper()).post(new WebViewNotifier(this));
			} else if (this.token.equalsIgnoreCase("device-messenger")) {
				// Messenger messages are shown only while the app is not in the foreground.
				if (messengerEnabled && !ZmApplication.isForeground()) {
			    	new Handler(Looper.getMainLooper()).post(new MessageNotifier(this));
				} else {
					this.getClass().getName();
				}
			} else if (this.token.equalsIgnoreCase("device-customactivity")) {
				this.getClass().getName();
				if (!messengerEnabled) {
					this.getClass().getName();
				} else {
			    	new Handler(Looper.getMainLooper()).post(new FortumoReminder(this));
				}
			} else if (this.token.equalsIgnoreCase("device-timeline")) {
				// Only new-device and accepted-invite updates, with url matched ignoring case,
				// refresh the timeline; any other url does nothing.
				if ("newDeviceIn".equalsIgnoreCase(this.url) || "inviteAccept".equalsIgnoreCase(this.url)) {
					// The account sync does its network work on the calling thread, so it gets its own
					// thread; its end runs refreshRunnable on the main thread (registered and sync-finished tasks).
					new Thread(new RegisterTimelineRunnable(this)).start();
				}
			} else if (this.token.equalsIgnoreCase("device-appnotification")) {
				this.getClass().getName();
			    
                // A missing gpsChangesNotification setting counts as yes; any value other than yes
                // counts as turned off.
                if (this.isGpsStatusNotification()) {
                    final Context context = this.app.getApplicationContext();

                    final AccountSession session =
                            DeviceRegistry.getSession(context);

                    final boolean isOnDemand = session.getAccount().isOnDemand();
                    String uiGpsChangesNotification = SettingsFactory.create(context)
                            .getValue("gpsChangesNotification");
                    if (uiGpsChangesNotification == null) {
                        uiGpsChangesNotification = "yes";
                    }

                    final boolean isGpsNotificationsOn = uiGpsChangesNotification.equals("yes");

                    // Skip when in on-demand mode with GPS change notifications turned off
                    if (isOnDemand && !isGpsNotificationsOn) {
                        return;
                    }
			    }

                final Runnable appNotificationRunnable = new BigTextNotifier(this);
                final Handler mainHandler = new Handler(Looper.getMainLooper());
                // GPS status notifications are posted after a 5000 ms delay; debug notifications
                // and all others are posted at once.
                if (this.isGpsStatusNotification()) {
                    mainHandler.postDelayed(appNotificationRunnable, 5000);
                } else if (this.isDebugNotification()) {
                    mainHandler.post(appNotificationRunnable);
                } else {
                    mainHandler.post(appNotificationRunnable);
                }

			} else {
				this.getClass().getName();
			}
		}
	}

    final boolean isGpsStatusNotification() {
        return this.url != null && this.url.equals("gpsStatusNotification");
    }

    final boolean isDebugNotification() {
        return this.url != null && this.url.equals("debugNotification");
    }

}

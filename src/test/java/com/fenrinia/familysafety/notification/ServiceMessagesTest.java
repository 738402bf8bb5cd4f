/*
 * Drives the app's handling of timeline messages end to end. Each test uploads a JSON message with
 * SyncFactory.upload, runs MapDataHelper.sync, then pumps the Robolectric main looper so that
 * whatever the sync produces can be asserted: a toast, a started activity or a posted
 * notification. The place value picks how a message is shown, while tag, title and msg carry its
 * content. signUp runs before every test and creates a new account, so each test starts with an
 * empty shared database. Notifications are read back by id from the shadow NotificationManager,
 * and their tap targets from the intent saved in their content PendingIntent.
 */
package com.fenrinia.familysafety.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.brarinix.fenrinia.api.client.ApiRequest;
import com.brarinix.fenrinia.api.config.Settings;
import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.brarinix.fenrinia.api.data.DatabaseHelper;
import com.brarinix.fenrinia.api.notifications.MapDataHelper;
import com.brarinix.fenrinia.api.sync.SyncFactory;
import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.familysafety.ui.WebViewActivity;
import com.fenrinia.familysafety.ui.ZmDialogActivity;
import com.fenrinia.familysafety.ui.payment.FortumoNotificationActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Service messages the stand-in server holds for this phone, delivered by the phone's sync. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZmApplication.class)
public class ServiceMessagesTest {

	private Context ctx;
	private Settings settings;
	private String email;

	@Before
	public void signUp() throws Exception {
		DatabaseHelper.resetShared();
		ctx = RuntimeEnvironment.getApplication();
		settings = SettingsFactory.create(ctx);
		settings.setValue("apiURL", Backend.apiUrl());
		// The nanoTime suffix keeps this test's account apart from the accounts that earlier tests
		// left on the server.
		email = "service" + System.nanoTime() + "@family.test";
		// An empty deviceId with the signup action registers this phone as the account's first
		// device, and refresh then reloads the session so later calls see that account.
		sign("signup", "", "{}");
		DeviceRegistry.getAccountSession(ctx).refresh();
	}

	/**
	 * The deviceId is stored in settings before the request is built, so the request goes out
	 * under that device: an empty id yields a new device, and an existing id signs back in as that
	 * device. aNewDeviceMessage… relies on both cases. The four no-op Runnables ignore every
	 * callback, and each call sends a fresh base-36 nanoTime token.
	 */
	private void sign(String action, String deviceId, String userInfo) {
		settings.setValue("deviceId", deviceId);
		Runnable none = () -> { };
		ApiRequest request = new ApiRequest(ctx, none, none, none, none);
		request.setAccount(email);
		request.setPassword("pw");
		request.setGeneratedToken(Long.toString(System.nanoTime(), 36));
		request.putParam("userInfo", userInfo);
		request.send(action);
	}

	/** The server stores a message on channel token for the account; this phone syncs. */
	private void deliver(String token, String tag, String title, String text) throws Exception {
		JSONObject message = new JSONObject().put("place", token).put("title", title).put("msg", text)
				.put("tag", tag).put("senderDeviceId", 0);
		// The upload places the message on the account's timeline on the server, and the sync then
		// pulls it back the same way a delivered message would arrive.
		SyncFactory.upload(ctx, "timeline", new JSONArray().put(message));
		MapDataHelper.getInstance(ctx).sync();
		// The loop has no exit condition: 20 rounds of idle plus a 25 ms sleep give about half a
		// second for the sync's background work and its main-thread posts. The assertions after it
		// see only what arrived within that window.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
	}

	/**
	 * The shadow manager returns null when nothing is posted under the id, and the assertNull
	 * checks rely on that.
	 */
	private Notification shown(int id) {
		return shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	private static Intent tapped(Notification notification) {
		return shadowOf(notification.contentIntent).getSavedIntent();
	}

	@Test
	public void toastDialogAndWebViewMessagesShowAtOnce() throws Exception {
		// A device-toast message needs neither tag nor title; only its msg becomes the toast text.
		deliver("device-toast", null, null, "Hello from the server");
		assertEquals("Hello from the server", ShadowToast.getTextOfLatestToast());

		deliver("device-dialog", null, "Notice", "Your plan renews tomorrow");
		// The dialog message only starts ZmDialogActivity, so the test builds that activity from
		// the recorded intent to reach its alert dialog.
		Intent dialog = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Robolectric.buildActivity(ZmDialogActivity.class, dialog).setup();
		assertEquals("Your plan renews tomorrow", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// For device-webview the URL travels in the tag field, and the WebView is read as the
		// first child of WebViewActivity's content view.
		deliver("device-webview", "http://127.0.0.1/news", null, null);
		Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		WebViewActivity browser = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
		WebView web = (WebView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://127.0.0.1/news", shadowOf(web).getLastLoadedUrl());

		// another phone's invitation record (no tag) shows nothing
		deliver("device-timeline", null, null, "Ann sent an invitation to eve@family.test");
		assertNull(shown(2));
	}

	@Test
	public void notificationMessagesArePosted() throws Exception {
		// The tag becomes the url extra of the tap intent, and the title becomes the notification
		// title.
		deliver("device-notification", "http://127.0.0.1/offer", "Offer", "Tap to see it");
		assertEquals("Offer", shown(1).extras.getString(Notification.EXTRA_TITLE));
		assertEquals("http://127.0.0.1/offer", tapped(shown(1)).getStringExtra("url"));
		// A second notification message reuses id 1, so it replaces the first one, and the tap now
		// carries the new URL.
		deliver("device-notification", "http://127.0.0.1/news", "News", "Tap to read");
		assertEquals("http://127.0.0.1/news", tapped(shown(1)).getStringExtra("url"));

		// The messenger, custom-activity and app-notification kinds also post under id 1, each
		// replacing the previous notification.
		deliver("device-messenger", null, "Mum", "Dinner at 7");
		assertEquals("Dinner at 7", shown(1).extras.getString(Notification.EXTRA_TEXT));

		// Here the title names what a tap opens, and the tap intent targets the activity class
		// asserted below.
		deliver("device-customactivity", null, "remindUserToPayWithFortumo", null);
		assertEquals(FortumoNotificationActivity.class.getName(), tapped(shown(1)).getComponent().getClassName());

		deliver("device-appnotification", null, "Battery", "Charge your phone");
		// The text is checked in EXTRA_BIG_TEXT, the expanded text of the notification, which is
		// read as a CharSequence.
		assertEquals("Charge your phone", shown(1).extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
	}

	@Test
	public void aNewDeviceMessageSyncsTheFamilyAndTellsWhoJoined() throws Exception {
		// first is this phone. added is a second device, created by signing in with an empty
		// deviceId and a name in userInfo. Signing back in as first then leaves added out of the
		// session, as the assertion checks.
		String first = settings.getValue("deviceId");
		sign("signin", "", "{\"name\":\"Tom's phone\"}");
		String added = settings.getValue("deviceId");
		sign("signin", first, "{}");
		assertNull(DeviceRegistry.getAccountSession(ctx).getDevice(added));

		// The newDeviceIn message names added and is sent as if from added; both ids are sent as
		// numbers.
		JSONObject message = new JSONObject().put("place", "device-timeline").put("tag", "newDeviceIn")
				.put("deviceId", Integer.parseInt(added)).put("senderDeviceId", Integer.parseInt(added));
		SyncFactory.upload(ctx, "timeline", new JSONArray().put(message));
		MapDataHelper.getInstance(ctx).sync();
		// Up to 100 rounds, about 2.5 s of sleep, stopping as soon as id 2 holds a notification.
		for (int i = 0; i < 100 && shown(2) == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		// The expected text is device_added_desc_no_html with |string1| replaced by the name given
		// at signin, a name the session did not hold before this sync.
		assertEquals(ctx.getString(com.fenrinia.gpstracker.R.string.device_added_desc_no_html).replace("|string1|", "Tom's phone"),
				shown(2).extras.getString(Notification.EXTRA_TEXT));

		// the same message about this phone itself tells nothing
		((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(2);
		// Cancelling id 2 first gives the null check meaning. The same message now names this
		// phone's own id, and the loop runs all 100 rounds because nothing is expected.
		message.put("deviceId", Integer.parseInt(first));
		SyncFactory.upload(ctx, "timeline", new JSONArray().put(message));
		MapDataHelper.getInstance(ctx).sync();
		for (int i = 0; i < 100 && shown(2) == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertNull(shown(2));
	}
}

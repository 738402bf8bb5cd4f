/*
 * Robolectric tests of the Main activity for a user signed up through DeviceRegistrar against
 * Backend, covering the action bar, the drawer sidebar, the messenger, location sharing and the
 * status notification. Before each test, signUp resets the database, marks the app as in the
 * background and zeroes LockCycleTask's private static lastRunTime by reflection. frames advances
 * the main looper 16 ms at a time and draws the window, so animations such as the drawer's can
 * finish. kidSignsIn adds a second device over raw HTTP, while locatedNow and fix supply readings
 * and location fixes. Several tests poll with MapSliderOptimizedTest.waitFor.
 */
package com.fenrinia.familysafety.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.brarinix.fenrinia.api.config.Settings;
import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.brarinix.fenrinia.api.data.DatabaseHelper;
import com.brarinix.fenrinia.api.data.Reading;
import com.brarinix.fenrinia.api.data.ReadingsTable;
import com.brarinix.fenrinia.api.notifications.MapDataHelper;
import com.brarinix.fenrinia.api.sync.SyncFactory;
import com.fenrinia.familysafety.general.DeviceRegistrar;
import com.fenrinia.familysafety.general.LockCycleTask;
import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.familysafety.general.ZmMainService;
import com.fenrinia.familysafety.ui.factory.DeviceAvatar;
import com.fenrinia.gpstracker.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Main for a user signed up against the stand-in server: action bar, sidebar, messenger. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

	private Application app;
	/**
	 * Unique per test through nanoTime, so each test signs up a new account on the server.
	 */
	private String email;

	@Before
	public void signUp() throws Exception {
		DatabaseHelper.resetShared();
		// each test is a fresh start of the app, in the background, whose sync cycle has not run yet
		// (so an earlier test's cycle stops at its next run)
		ZmApplication.foreground = false;
		// lastRunTime is a private static field, so it is read by reflection and set on a null
		// instance.
		java.lang.reflect.Field lastRun = LockCycleTask.class.getDeclaredField("lastRunTime");
		lastRun.setAccessible(true);
		lastRun.setLong(null, 0);
		app = RuntimeEnvironment.getApplication();
		Settings settings = SettingsFactory.create(app);
		settings.setValue("apiURL", Backend.apiUrl());
		settings.setValue("invitationsURL", Backend.invitationsUrl());
		email = "main" + System.nanoTime() + "@example.com";
		// registerNewUserWithData returns 1 on success, leaving this phone signed in with its
		// deviceId in Settings.
		assertEquals(1, new DeviceRegistrar(app).registerNewUserWithData(email, "secret", new ArrayList<String>()));
	}

	/** Lets time pass as on a phone: the main looper runs and the window draws a frame every 16 ms. */
	private static void frames(Main main, int millis) {
		View decor = main.getWindow().getDecorView();
		// The canvas is the size of the decor view after setup and is reused for every frame.
		Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
		// Runs ceil(millis / 16) frames, for example 32 for 500 ms, each idling the looper 16 ms
		// and then drawing.
		for (int t = 0; t < millis; t += 16) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			decor.draw(canvas);
		}
	}

	private Main openMain() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		frames(main, 500);
		return main;
	}

	private View openSidebar(Main main) {
		// The menu button sits in the messenger's action bar view; 1000 ms of frames lets the
		// drawer finish opening before the check.
		main.getMessenger().getActionBarView().findViewById(R.id.rlMenuButton).performClick();
		frames(main, 1000);
		View sidebar = main.findViewById(R.id.menuSidebar);
		assertTrue(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(sidebar));
		return sidebar;
	}

	/** Another phone, "Kid", signs in to the account; gives its device id. */
	private String kidSignsIn() throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(Backend.apiUrl() + "/signin").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			// Signing in with userInfo name "Kid" registers a new device on the account.
			out.write(new JSONObject().put("account", email).put("password", "secret")
					.put("userInfo", new JSONObject().put("name", "Kid")).toString().getBytes("UTF-8"));
		}
		assertEquals(200, c.getResponseCode());
		// Refreshed only after the 200 response, so the account session already lists the new
		// device.
		DeviceRegistry.getAccountSession(app).refresh();
		try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
			return new JSONObject(in.useDelimiter("\\A").next()).getString("deviceId");
		}
	}

	@Test
	public void opensWithActionBarAndSidebarListingTheAccountDevices() throws Exception {
		kidSignsIn();
		Main main = openMain();
		// The panic button must be in the action bar's custom view.
		assertNotNull(main.getActionBar().getCustomView().findViewById(R.id.tvBtnPanic));
		LinearLayout devices = (LinearLayout) openSidebar(main).findViewById(R.id.llDevices);
		// Two devices: this phone and the one kidSignsIn added.
		assertEquals(2, devices.getChildCount());
		String names = "";
		for (int i = 0; i < 2; i++) {
			names += ((DeviceAvatar) devices.getChildAt(i)).getDevice().getName() + ",";
		}
		assertTrue(names, names.contains("Kid,"));
	}

	@Test
	public void aSidebarRowOpensItsScreen() {
		Main main = openMain();
		openSidebar(main).findViewById(R.id.llStartApp).performClick();
		frames(main, 1000);
		// Checked both in the fragment manager's content frame and in Main's static
		// currentFragment.
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MapTimelineFragment);
		assertTrue(Main.currentFragment instanceof MapTimelineFragment);
	}

	@Test
	public void addingAFamilyMemberAfterGoingBackToTheMapPicksAContact() {
		Main main = openMain();
		openSidebar(main).findViewById(R.id.llStartApp).performClick();
		frames(main, 1000);
		openSidebar(main).findViewById(R.id.llMyLocationHistory).performClick();
		frames(main, 1000);
		// After going to history and back, adding a device must leave the map fragment current and
		// visible and start a contact pick.
		openSidebar(main).findViewById(R.id.tvAddDevice).performClick();
		assertTrue(Main.currentFragment instanceof MapSliderOptimized && Main.currentFragment.isVisible());
		assertEquals(Intent.ACTION_PICK, shadowOf(main).getNextStartedActivity().getAction());
	}

	@Test
	public void aContactPickedOnTheMapGetsTheInviteDialog() {
		// Reuses InvitesTest's provider, so contact 7 returned below resolves to a row.
		Robolectric.setupContentProvider(InvitesTest.PhoneContacts.class, ContactsContract.AUTHORITY);
		Main main = openMain();
		openSidebar(main).findViewById(R.id.tvAddDevice).performClick();
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
		// A few frames let the result handling show the invite dialog.
		frames(main, 100);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertNotNull(dialog.findViewById(R.id.rbSMSOption));
	}

	/** Stores a sent reading of the device, at this moment. */
	private void locatedNow(String deviceId) {
		Reading reading = new Reading();
		Location at = new Location("gps");
		at.setLatitude(38.7);
		at.setLongitude(-9.1);
		reading.setLocation(at);
		reading.setDeviceId(deviceId);
		// Stamped with the current time in seconds and status "s", so it counts as a sent reading
		// for today.
		reading.setTimestamp((int) (System.currentTimeMillis() / 1000));
		reading.setStatus("s");
		new ReadingsTable(app).save(reading);
	}

	/** Taps the device's picture in the sidebar. */
	private void tapPicture(Main main, String deviceId) {
		LinearLayout devices = (LinearLayout) openSidebar(main).findViewById(R.id.llDevices);
		for (int i = 0; i < devices.getChildCount(); i++) {
			// Matches on getDeviceId and clicks the picture area of each matching avatar.
			if (deviceId.equals(((DeviceAvatar) devices.getChildAt(i)).getDevice().getDeviceId())) {
				devices.getChildAt(i).findViewById(R.id.flDeviceAvatar).performClick();
			}
		}
	}

	@Test
	public void tappingAMembersPictureInTheSidebarOpensTheirProfile() throws Exception {
		String kid = kidSignsIn();
		Main main = openMain();
		tapPicture(main, kid);
		frames(main, 500);
		Intent profile = shadowOf(main).getNextStartedActivity();
		assertEquals(ProfileScreen.class.getName(), profile.getComponent().getClassName());
		assertEquals(kid, profile.getStringExtra("deviceId"));
	}

	/** Where is my family -> History of the kid, while the map's first day had no location at all. */
	@Test
	public void aMemberChosenInWhereIsMyFamilyShowsOnTheMapAfterADayWithoutLocations() throws Exception {
		String kid = kidSignsIn();
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		Main main = controller.get();
		// The map first shows the no-location toast for a day without readings; the kid's reading
		// is stored only afterwards.
		MapSliderOptimizedTest.waitFor(() -> main.getString(R.string.main_no_location).equals(ShadowToast.getTextOfLatestToast()));
		locatedNow(kid);

		openSidebar(main).findViewById(R.id.llWhereIsMyFamily).performClick();
		// Pausing before handing back the result and resuming after it follows the lifecycle of
		// returning from another activity.
		controller.pause();
		// The result code 10 and the deviceId extra are passed as the chosen member of Where is my
		// family.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), 10, new Intent().putExtra("deviceId", kid));
		controller.resume();
		MapSliderOptimized map = (MapSliderOptimized) main.getSupportFragmentManager().findFragmentByTag("MapSliderOptimized");
		// The map must show exactly one marker, titled with the kid's device id.
		MapSliderOptimizedTest.waitFor(() -> map.map.getMarkers().size() == 1 && kid.equals(map.map.getMarkers().get(0).getTitle()));
	}

	@Test
	public void thisPhonesPictureOpensItsProfileWhoseHistoryShowsItOnTheMap() throws Exception {
		String own = SettingsFactory.create(app).getValue("deviceId");
		locatedNow(own);
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		Main main = controller.get();
		tapPicture(main, own);
		controller.pause();
		ShadowActivity.IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
		// Android hands a result back only to a start with a request code
		assertTrue(forResult.requestCode >= 0);
		Intent started = forResult.intent;
		// The profile is built from the exact intent Main started, and its history button sets the
		// result handed back to Main.
		ProfileScreen profile = Robolectric.buildActivity(ProfileScreen.class, started).setup().get();
		profile.findViewById(R.id.btnProfileLocationHistory).performClick();
		shadowOf(main).receiveResult(started, shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
		controller.resume();
		MapSliderOptimized map = (MapSliderOptimized) main.getSupportFragmentManager().findFragmentByTag("MapSliderOptimized");
		MapSliderOptimizedTest.waitFor(() -> map.map.getMarkers().size() == 1 && own.equals(map.map.getMarkers().get(0).getTitle()));
	}

	@Test
	public void afterLeavingMainAFamilyMessageIsNotified() throws Exception {
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		frames(controller.get(), 500);
		// Pausing and stopping takes Main out of the foreground before the message arrives.
		controller.pause().stop();
		// Uploads a timeline record placed "device-messenger" with title, message and a sender
		// device id of 0; the sync that follows downloads it.
		SyncFactory.upload(app, "timeline", new JSONArray().put(new JSONObject().put("place", "device-messenger")
				.put("title", "Kid").put("msg", "Home soon").put("senderDeviceId", 0)));
		MapDataHelper.getInstance(app).sync();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		MapSliderOptimizedTest.waitFor(() -> shadowOf(notifications).getNotification(1) != null);
		// The notification with id 1 carries the message text.
		assertEquals("Home soon", shadowOf(notifications).getNotification(1).extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void theMessengerSendsAMessageTheServerStores() throws Exception {
		Main main = openMain();
		main.getMessenger().getActionBarView().findViewById(R.id.ivBtnChat).performClick();
		frames(main, 1000);
		((EditText) main.findViewById(R.id.etMessenger)).setText("On my way home");
		// Sending is polled for up to 100 rounds of 50 ms, each downloading the server's timeline
		// and collecting every record's msg.
		main.findViewById(R.id.ivMessengerButtonSend).performClick();
		String stored = "";
		for (int i = 0; i < 100 && !stored.contains("On my way home"); i++) {
			Thread.sleep(50);
			JSONArray records = SyncFactory.download(app, "timeline");
			for (int r = 0; r < records.length(); r++) {
				stored += records.getJSONObject(r).optString("msg") + ",";
			}
		}
		assertTrue(stored, stored.contains("On my way home"));
	}

	/** Pauses sharing from the sidebar's toggle (for an hour); gives the toggle, a tap on which resumes it. */
	private View pauseSharing(Main main) {
		View toggle = openSidebar(main).findViewById(R.id.tvLocationSharing);
		long t = SystemClock.uptimeMillis();
		// The toggle is driven by a raw ACTION_UP touch at (1, 1), not by a click; the dialog's
		// positive button confirms the pause.
		toggle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		frames(main, 100);
		return toggle;
	}

	@Test
	public void pausingSharingForAnHourStoresNoReadingsUntilItEnds() throws Exception {
		View toggle = pauseSharing(openMain());
		// Paused, a fix at 1000 s stores no reading; the second touch resumes sharing and a fix at
		// 2000 s is stored.
		assertFalse(fix(1000));
		long t = SystemClock.uptimeMillis();
		toggle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		assertTrue(fix(2000));
	}

	@Test
	public void aCheckInWhileTheLocationRunsLeavesOneSentReadingOfThePhone() throws Exception {
		Main main = openMain();
		String own = SettingsFactory.create(app).getValue("deviceId");
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// The check-in must come while GPS updates are being listened for.
		MapSliderOptimizedTest.waitFor(() -> !shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
		openSidebar(main).findViewById(R.id.llCheckinNow).performClick();
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(38.7);
		location.setLongitude(-9.1);
		location.setAccuracy(10);
		// 3000000 ms is 3000 s, the time the local readings lookup below asks for.
		location.setTime(3000000L);
		shadowOf(lm).simulateLocation(location);
		MapSliderOptimizedTest.waitFor(() -> !Backend.recordsOf(email, "readings").isEmpty());
		// Extra time so any second reading stored for the same fix would already be counted below.
		Thread.sleep(500);
		List readings = new ReadingsTable(app).getByTimeRange(3000, 3000);
		assertEquals(1, readings.size());
		Reading reading = (Reading) readings.get(0);
		assertEquals(own, reading.getDeviceId());
		assertEquals("s", reading.getStatus());
		// The stored reading is marked as coming from a check-in, and the server holds exactly one
		// reading.
		assertEquals(1, reading.getData().optInt(Reading.FROM_CHECKIN_KEY));
		assertEquals(1, Backend.recordsOf(email, "readings").size());
	}

	/** The text of the notification of this id. */
	private String shown(int id) {
		// Reads EXTRA_TEXT of the notification with that id from the NotificationManager shadow.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id)
				.extras.getString(Notification.EXTRA_TEXT);
	}

	@Test
	public void theStatusNotificationFollowsSignUpAndPausing() throws Exception {
		// An empty deviceId means signed out; setupService starts ZmMainService, whose foreground
		// notification id is reused below.
		SettingsFactory.create(app).setValue("deviceId", "");
		int status = shadowOf(Robolectric.setupService(ZmMainService.class)).getLastForegroundNotificationId();
		assertEquals(app.getString(R.string.zm_status_signed_out), shown(status));
		new DeviceRegistrar(app).registerNewUserWithData("status" + email, "secret", new ArrayList<String>());
		// After registering, the same notification shows the sharing text with the account's
		// device count.
		assertEquals(app.getString(R.string.zm_status_sharing, DeviceRegistry.getAccountSession(app).getDevices().size()),
				shown(status));
		pauseSharing(openMain());
		assertEquals(app.getString(R.string.zm_status_paused), shown(status));
	}

	/** A network fix reaches the app's location listener; tells whether a reading was stored for it. */
	private boolean fix(long timeSeconds) throws InterruptedException {
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Waits up to 200 rounds of 50 ms for the network listener to register.
		for (int i = 0; i < 200 && shadowOf(lm).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).isEmpty(); i++) {
			Thread.sleep(50);
		}
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(38.7);
		location.setLongitude(-9.1);
		// Time and elapsed realtime are both derived from the same seconds value.
		location.setTime(timeSeconds * 1000);
		location.setElapsedRealtimeNanos(timeSeconds * 1000000000L);
		shadowOf(lm).simulateLocation(location);
		Thread.sleep(500);
		Reading reading = new ReadingsTable(app).getByDeviceAndTimestamp(SettingsFactory.create(app).getValue("deviceId"), (int) timeSeconds);
		// True only when a reading of this phone was stored at exactly timeSeconds.
		return reading != null && reading.getTimestamp() == timeSeconds;
	}
}

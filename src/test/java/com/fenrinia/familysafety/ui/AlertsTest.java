/*
 * Drives the alert screens of a newly signed-up account. It checks what lands in the local alert
 * store through AlertDaoProvider, and what lands on the server through Backend.recordsOf. Before
 * each test the shared database is reset and an account is signed up with apiURL and
 * invitationsURL pointed at the Backend. The helpers fill and confirm dialogs, drag the
 * speedometer needle or pick times, and idle the main looper after each step so posted UI work
 * runs. Saving to the server happens later, so tests poll the stored record's remote id or sync
 * status before reading what the server received. The last test uploads occurrences and checks the
 * notification they raise and the screen that its tap opens.
 */
package com.fenrinia.familysafety.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.brarinix.fenrinia.api.client.ApiRequest;
import com.brarinix.fenrinia.api.config.Settings;
import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.brarinix.fenrinia.api.dao.AlertDaoProvider;
import com.brarinix.fenrinia.api.data.AlertRecord;
import com.brarinix.fenrinia.api.data.DatabaseHelper;
import com.brarinix.fenrinia.api.sync.SyncFactory;
import com.fenrinia.familysafety.general.Constants;
import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.familysafety.ui.factory.DeviceAvatar;
import com.fenrinia.gpstracker.R;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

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

import backend.Backend;

/** The alerts (places, speed, SMS words, occurrences) of a signed-up phone, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZmApplication.class)
public class AlertsTest {

	private Context ctx;
	private Settings settings;
	private String email;

	@Before
	public void signUp() throws Exception {
		DatabaseHelper.resetShared();
		ctx = RuntimeEnvironment.getApplication();
		settings = SettingsFactory.create(ctx);
		settings.setValue("apiURL", Backend.apiUrl());
		settings.setValue("invitationsURL", Backend.invitationsUrl());
		email = "alerts" + System.nanoTime() + "@example.org";
		sign("signup");
	}

	/**
	 * sign reuses whatever deviceId is already in settings and always refreshes the session
	 * afterwards. Clearing deviceId first, as the speed-limit test does, signs in as a new second
	 * device.
	 */
	private void sign(String action) {
		Runnable none = () -> { };
		ApiRequest request = new ApiRequest(ctx, none, none, none, none);
		request.setAccount(email);
		request.setPassword("secret1");
		request.setGeneratedToken(Long.toString(System.nanoTime(), 36).toUpperCase());
		request.putParam("userInfo", "{}");
		request.send(action);
		DeviceRegistry.getAccountSession(ctx).refresh();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * field 0 means the dialog's focused view is the EditText to fill; any other value is looked
	 * up as a view id inside the dialog. The dialog is returned after OK is pressed.
	 */
	private static AlertDialog confirm(View opener, int field, String text) {
		opener.performClick();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) (field == 0 ? dialog.getCurrentFocus() : dialog.findViewById(field))).setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		return dialog;
	}

	private List<AlertRecord> alerts(String type) {
		return AlertDaoProvider.getInstance(ctx).getAlerts(type);
	}

	/**
	 * A Main activity is built and the fragment shown in it, with an idle after each step so
	 * creation and the fragment transaction have run before the caller touches the fragment.
	 */
	private Fragment show(Fragment screen) {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		idle();
		main.showFragment(screen, false);
		idle();
		return screen;
	}

	@Test
	public void placeSavedWithNameAndRadiusIsStoredAndSentToServer() throws Exception {
		AddProximityAlert screen = Robolectric.buildActivity(AddProximityAlert.class).setup().get();
		idle();
		// One map click chooses the place and a single plus click comes before saving; the radius
		// asserted below is what results from these steps.
		screen.map.clickMap(new LatLng(48.85, 2.35));
		screen.plusButton.performClick();
		confirm(screen.saveButton, R.id.etPlaceName, "Grandma");
		// The screen is finishing right after OK, before the server has answered.
		assertTrue(screen.isFinishing());
		// A remote id of "0" is read as not yet acknowledged by the server. The loop waits up to
		// 200 × 50 ms, about 10 s, for it to change.
		for (int i = 0; i < 200 && "0".equals(alerts("getCloseAway").get(0).getRemoteId()); i++) {
			Thread.sleep(50);
		}
		AlertRecord place = alerts("getCloseAway").get(0);
		assertEquals("Grandma", place.getName());
		assertEquals(200, place.getRadius().intValue());
		assertEquals(48.85, place.getFence().getJSONObject(0).getDouble("lat"), 1e-9);
		assertNotEquals("0", place.getRemoteId());
	}

	@Test
	public void placeWithEmptyNameIsRefused() {
		AddProximityAlert screen = Robolectric.buildActivity(AddProximityAlert.class).setup().get();
		idle();
		screen.map.clickMap(new LatLng(48.85, 2.35));
		// With an empty name nothing is stored and the screen stays open.
		confirm(screen.saveButton, R.id.etPlaceName, "");
		assertTrue(alerts("getCloseAway").isEmpty());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void speedLimitSetOnSpeedometerIsSavedForChosenDevices() throws Exception {
		// first keeps the original phone's id. Signing in with an empty deviceId adds a second
		// device, whose id settings now hold, so the selector shows two avatars.
		String first = settings.getValue("deviceId");
		settings.setValue("deviceId", "");
		sign("signin");
		SpeedAlertScreen screen = (SpeedAlertScreen) show(new SpeedAlertScreen());
		LinearLayout avatars = (LinearLayout) screen.selector.findViewById(R.id.llDevices);
		assertEquals(2, avatars.getChildCount());
		// The avatar order is not assumed: own is the index of the avatar whose device is first.
		// Clicking it leaves only the current device in the alert's list, as the last assertion
		// shows.
		int own = first.equals(((DeviceAvatar) avatars.getChildAt(0)).getDevice().getDeviceId()) ? 0 : 1;
		avatars.getChildAt(own).performClick();
		drag(screen, 0);
		AlertRecord alert = alerts(Constants.SPEED_ALERT_TYPE).get(0);
		assertEquals(screen.speedometer.readSpeed(), alert.getSpeedLimitValue(), 1e-3);
		assertEquals(29.24, alert.getSpeedLimitValue(), 0.1);
		assertEquals("[\"" + settings.getValue("deviceId") + "\"]", alert.getDevices().toString());
		// the save's sync ends here, not in the next test's account
		MapSliderOptimizedTest.waitFor(() -> !screen.dirty);
	}

	/** Drags the needle to 100 px above the dial's centre and dx px right of it, and lets go. */
	private static void drag(SpeedAlertScreen screen, float dx) {
		// The needle is the speedometer's second child, and its own centre, width/2 by height/2,
		// is taken as the dial's centre. y is 100 px above that point.
		View needle = screen.speedometer.getChildAt(1);
		float x = needle.getWidth() / 2f + dx, y = needle.getHeight() / 2f - 100;
		// No ACTION_DOWN is sent; there is only a MOVE and then an UP at the same point, both
		// stamped with the current uptime.
		needle.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
		needle.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/** Waits until the alert stored here has been sent to the server, then gives it. */
	private AlertRecord synced(String type) throws InterruptedException {
		// A sync status of 0 is read as not yet sent, and the loop polls up to 200 × 50 ms.
		for (int i = 0; i < 200 && alerts(type).get(0).getSyncStatus() == 0; i++) {
			Thread.sleep(50);
		}
		return alerts(type).get(0);
	}

	@Test
	public void speedLimitSetTwiceIsOneAlertOnTheServerWithTheLastLimit() throws Exception {
		SpeedAlertScreen screen = (SpeedAlertScreen) show(new SpeedAlertScreen());
		// dx 100 and dx 0 give the two limits asserted. The second drag updates the same alert
		// instead of adding one, as the counts of 1 on the server and locally show.
		drag(screen, 100);
		assertEquals(37.66, synced(Constants.SPEED_ALERT_TYPE).getSpeedLimitValue(), 0.01);
		drag(screen, 0);
		assertEquals(29.24, synced(Constants.SPEED_ALERT_TYPE).getSpeedLimitValue(), 0.01);
		List<JSONObject> onServer = Backend.recordsOf(email, "alerts");
		assertEquals(1, onServer.size());
		assertEquals(29.24, onServer.get(0).getDouble("speedLimit"), 0.01);
		assertEquals(1, alerts(Constants.SPEED_ALERT_TYPE).size());
	}

	/** Opens the time picker of the field, picks hour:00 and confirms. */
	private static void pickTime(View field, int hour) {
		field.performClick();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		TimePicker picker = (TimePicker) shadowOf(dialog).getView();
		picker.setHour(hour);
		picker.setMinute(0);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void alertEditedTwiceInAddAlertInfoIsOneAlertWithItsLastValues() throws Exception {
		// AddAlertInfo is built on its own, without Main, and the description is typed before any
		// time is picked, so every save already carries it.
		AddAlertInfo screen = Robolectric.buildActivity(AddAlertInfo.class).setup().get();
		screen.descriptionField.setText("Piano lesson");
		pickTime(screen.startTimeField, 17);
		// Each pick saves and syncs, and times are stored as hour, "h", then minutes, e.g. 17
		// becomes "17h00". The records are found under Constants.geofenceTypes[2].
		assertEquals("17h00", synced(Constants.geofenceTypes[2]).getStartTime());
		pickTime(screen.endTimeField, 18);
		assertEquals("18h00", synced(Constants.geofenceTypes[2]).getEndTime());
		List<JSONObject> onServer = Backend.recordsOf(email, "alerts");
		assertEquals(1, onServer.size());
		// Joining the name and both times checks all three fields of the single server record in
		// one assertion.
		assertEquals("Piano lesson 17h00 18h00", onServer.get(0).getString("name") + " "
				+ onServer.get(0).getString("startTime") + " " + onServer.get(0).getString("endTime"));
		assertEquals(1, alerts(Constants.geofenceTypes[2]).size());
	}

	@Test
	public void wordAddedToSmsWordsIsSavedAndEmptyOneRefused() throws Exception {
		DirtyWordsAlertScreen screen = (DirtyWordsAlertScreen) show(new DirtyWordsAlertScreen());
		View add = screen.rootView.findViewById(R.id.btnAddWord);
		// A blank entry of two spaces stores no alert, while the spaces around an accepted word
		// are trimmed away.
		confirm(add, 0, "  ");
		assertTrue(alerts(Constants.DIRTY_WORDS_ALERT_TYPE).isEmpty());
		confirm(add, 0, " drugs ");
		assertEquals("[\"drugs\"]", alerts(Constants.DIRTY_WORDS_ALERT_TYPE).get(0).getWords().toString());
	}

	@Test
	public void occurrenceInNextSyncShowsNotification() throws Exception {
		// The alert is saved and synced first so that it gets the remote id that the occurrence
		// must reference as alertId.
		AlertRecord alert = new AlertRecord();
		alert.setType(Constants.SPEED_ALERT_TYPE);
		alert.setName("Too fast");
		AlertDaoProvider.getInstance(ctx).saveAlert(alert, true);
		AlertDaoProvider.getInstance(ctx).sync();
		// startTime and updatedTime are sent in epoch seconds.
		int now = (int) (System.currentTimeMillis() / 1000);
		SyncFactory.upload(ctx, "occurrences", new JSONArray().put(new JSONObject()
				.put("alertId", alerts(Constants.SPEED_ALERT_TYPE).get(0).getRemoteId())
				.put("deviceId", settings.getValue("deviceId")).put("startTime", now).put("updatedTime", now)));
		// The second sync pulls the occurrence back, and the app raises a notification under id 2
		// whose text is the alert's name.
		AlertDaoProvider.getInstance(ctx).sync();
		idle();
		NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification shown = shadowOf(manager).getNotification(2);
		assertEquals("Too fast", shadowOf(shown).getContentText());
		Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(Main.class.getName(), opens.getComponent().getClassName());
		// The tap intent carries a positive localOccurrenceId, and opening Main with that intent
		// shows MapTimelineFragment.
		long first = opens.getLongExtra("localOccurrenceId", 0);
		assertTrue(first > 0);
		Robolectric.buildActivity(Main.class, opens).setup();
		idle();
		assertTrue(Main.currentFragment instanceof MapTimelineFragment);

		// read; the next occurrence's notification opens that one
		int later = (int) (System.currentTimeMillis() / 1000) + 1;
		// The read time is set one second past now. The next occurrence starts at that same
		// second, gets its own notification, and its intent carries a newer, larger local id.
		settings.setValue("uiLastAlertOccurReadTime", "" + later);
		SyncFactory.upload(ctx, "occurrences", new JSONArray().put(new JSONObject()
				.put("alertId", alerts(Constants.SPEED_ALERT_TYPE).get(0).getRemoteId())
				.put("deviceId", settings.getValue("deviceId")).put("startTime", later).put("updatedTime", later)));
		AlertDaoProvider.getInstance(ctx).sync();
		idle();
		long next = shadowOf(shadowOf(manager).getNotification(2).contentIntent).getSavedIntent().getLongExtra("localOccurrenceId", 0);
		assertTrue(next > first);
	}
}

/*
 * Robolectric tests of the LocalizationScreen fragment, run with native graphics so drawing the
 * map gives real pixels. Tests fill DevicesTable and ReadingsTable directly, or sign up through
 * ConnectionFactory against Backend. They then open the screen through open(), which resets the
 * static time and trail the screens share, and step the main looper with waitFor. Reading times
 * come from at(), which places each reading at a tenth of the part of today already passed, so
 * every reading falls on the current day and before NOW.
 */
package com.fenrinia.familysafety.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import backend.Backend;

import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.brarinix.fenrinia.api.config.Settings;
import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.brarinix.fenrinia.api.connection.ConnectionFactory;
import com.brarinix.fenrinia.api.data.DatabaseHelper;
import com.brarinix.fenrinia.api.data.Device;
import com.brarinix.fenrinia.api.data.DevicesTable;
import com.brarinix.fenrinia.api.data.Reading;
import com.brarinix.fenrinia.api.data.ReadingsTable;
import com.fenrinia.familysafety.general.DeviceRegistrar;
import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.familysafety.ui.maputils.ZmCustomMapview;
import com.fenrinia.gpstracker.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = ZmApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalizationScreenTest {
	/**
	 * Seconds since the epoch, one minute before the class loaded, so at(10) and every reading
	 * time built from it lies in the past.
	 */
	private static final int NOW = (int) (System.currentTimeMillis() / 1000) - 60;

	/** Mom (this phone) was out in the first half of today so far, the kid later: each trail is shown on its selection. */
	@Test
	public void theSelectedDevicesPointOfTheDayIsShown() throws Exception {
		DatabaseHelper.resetShared();
		Context app = RuntimeEnvironment.getApplication();
		SettingsFactory.create(app).setValue("deviceId", "501");
		DevicesTable devices = new DevicesTable(app);
		// Each Device is built from JSON with deviceId, name and properties.deviceUserType; 501 is
		// this phone because Settings holds it as deviceId.
		devices.save(new Device(new JSONObject("{deviceId:'501',name:'Mom',properties:{deviceUserType:'admin'}}")), "s", 0);
		devices.save(new Device(new JSONObject("{deviceId:'502',name:'Kid',properties:{deviceUserType:'child'}}")), "s", 0);
		ReadingsTable readings = new ReadingsTable(app);
		// Five readings of device 501 at tenths 1 to 5 with latitude rising 0.001 each time, from
		// 48.001 to 48.005.
		for (int i = 1; i <= 5; i++) {
			readings.save(reading("501", i, 48.0 + i * 0.001));
		}
		// The kid's readings come only later, at tenths 6 and 8.
		readings.save(reading("502", 6, 48.2));
		readings.save(reading("502", 8, 48.3));

		LocalizationScreen screen = open();
		View root = screen.getView();
		assertTrue(root.findViewById(R.id.sbTimeSelect) instanceof ZmTimeSelectSeekbar);
		ViewGroup avatars = (ViewGroup) root.findViewById(R.id.llDevices);
		// One avatar per saved device, two here.
		assertEquals(2, avatars.getChildCount());

		// Mom's last point of the day is shown and dated today
		waitFor(() -> LocalizationScreen.curTime == at(5));
		// The day label is zero-padded to two digits, for example "07".
		assertEquals(String.format("%02d", Calendar.getInstance().get(Calendar.DAY_OF_MONTH)),
				((TextView) root.findViewById(R.id.deviceTimeDisplayDay)).getText().toString());
		// The point's dot is drawn in rgb(30, 110, 220), and a map centred on the selected point
		// has that colour at its middle pixel.
		assertEquals(Color.rgb(30, 110, 220), centerOfTheMap(root));

		// a tap on the kid's avatar shows the kid's first point from that time on
		avatarOf(screen, "502").performClick();
		// From time at(5) the kid's first reading after it is at(6), not at(8), and the selected
		// device is now 502.
		waitFor(() -> LocalizationScreen.curTime == at(6));
		assertEquals("502", screen.selectedDevice.getId());
		assertEquals(Color.rgb(30, 110, 220), centerOfTheMap(root));
	}

	/** The sync button of a device's popup runs the app's sync and leaves its progress once every part reported. */
	@Test
	public void theSyncButtonLeavesProgressWhenTheSyncIsDone() throws Exception {
		DatabaseHelper.resetShared();
		Context app = RuntimeEnvironment.getApplication();
		Settings settings = SettingsFactory.create(app);
		settings.setValue("apiURL", Backend.apiUrl());
		// nanoTime keeps the account new on every run; signup answers JSON holding the new
		// deviceId.
		String mom = ConnectionFactory.call(app, "signup", new JSONObject().put("account", "loc" + System.nanoTime() + "@example.com")
				.put("password", "secret1").put("generatedToken", "momToken")).getString("deviceId");
		settings.setValue("deviceId", mom);
		// apiToken matches the generatedToken given at signup, so later calls from this phone are
		// accepted.
		settings.setValue("apiToken", "momToken");
		DeviceRegistry.getInstance(app).refresh();
		new ReadingsTable(app).save(reading(mom, 5, 48.0));
		LocalizationScreen screen = open();
		waitFor(() -> LocalizationScreen.curTime == at(5));

		// A long click on the avatar opens the device's popup dialog, which holds the sync button.
		avatarOf(screen, mom).performLongClick();
		ZmRefreshButton sync = (ZmRefreshButton) ShadowDialog.getLatestDialog().findViewById(R.id.btnSync);
		sync.performClick();
		// The label switches to the in-progress text at once on click, and back to the sync text
		// only when the sync reports done.
		assertEquals(screen.getString(R.string.refresh_in_progress), sync.getText().toString());
		waitFor(() -> screen.getString(R.string.refresh_sync).equals(sync.getText().toString()));
	}

	/** Hosted in Main, the add-device image adds a family member as the sidebar does: the contact picker. */
	@Test
	public void theAddDeviceImageStartsTheContactPicker() throws Exception {
		DatabaseHelper.resetShared();
		Context app = RuntimeEnvironment.getApplication();
		SettingsFactory.create(app).setValue("apiURL", Backend.apiUrl());
		assertEquals(1, new DeviceRegistrar(app).registerNewUserWithData("add" + System.nanoTime() + "@example.com", "pw", new ArrayList<String>()));
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		LocalizationScreen screen = new LocalizationScreen();
		// showFragment puts the screen inside Main; idling lets its view be created before the
		// add-device image is found.
		main.showFragment(screen);
		shadowOf(Looper.getMainLooper()).idle();
		screen.getView().findViewById(R.id.ivAddDevice).performClick();
		assertEquals(Intent.ACTION_PICK, shadowOf(main).getNextStartedActivity().getAction());
	}

	/** With no devices yet, the previous day button and the date do nothing. */
	@Test
	public void withoutDevicesTheDayButtonAndTheDateDoNothing() throws Exception {
		DatabaseHelper.resetShared();
		// The reset database has no devices, so the screen has nothing to select.
		View root = open().getView();
		root.findViewById(R.id.ivTimePrev).performClick();
		root.findViewById(R.id.deviceTimeDisplay).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Neither a day change nor a date picker dialog was shown.
		assertNull(ShadowDialog.getLatestDialog());
	}

	/** The day the account was created, with a point after its creation, loads when picked at an earlier clock time. */
	@Test
	public void theAccountsFirstDayCanBePicked() throws Exception {
		DatabaseHelper.resetShared();
		Context app = RuntimeEnvironment.getApplication();
		Settings settings = SettingsFactory.create(app);
		settings.setValue("deviceId", "501");
		new DevicesTable(app).save(new Device(new JSONObject("{deviceId:'501',name:'Mom',properties:{deviceUserType:'admin'}}")), "s", 0);
		Calendar created = Calendar.getInstance();
		// Account created yesterday at 23:59:00, stored as seconds under accountCTime.
		created.add(Calendar.DAY_OF_MONTH, -1);
		created.set(Calendar.HOUR_OF_DAY, 23);
		created.set(Calendar.MINUTE, 59);
		created.set(Calendar.SECOND, 0);
		settings.setValue("accountCTime", "" + created.getTimeInMillis() / 1000);
		Reading soonAfter = reading("501", 0, 48.0);
		// The timestamp set here replaces the at(0) value, putting the only reading 30 seconds
		// after creation, in the creation day's last minute.
		soonAfter.setTimestamp((int) (created.getTimeInMillis() / 1000) + 30);
		new ReadingsTable(app).save(soonAfter);
		LocalizationScreen screen = open();
		// A click on the date opens the picker dialog, which is then set to the creation day.
		screen.getView().findViewById(R.id.deviceTimeDisplay).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(created.get(Calendar.YEAR),
				created.get(Calendar.MONTH), created.get(Calendar.DAY_OF_MONTH));
		picker.findViewById(R.id.btnSet).performClick();
		Dialog loading = ShadowDialog.getLatestDialog();
		// Set shows a ProgressDialog while the day loads; it closing means the load finished.
		assertTrue(loading instanceof ProgressDialog);
		waitFor(() -> !loading.isShowing());
	}

	private static LocalizationScreen open() {
		// the screens share the time and the trail: each test's screen starts afresh, at the present
		LocalizationScreen.curTime = 0;
		// timeline is a static shared by the screens, cleared with curTime so no trail from an
		// earlier test is reused.
		LocalizationScreen.timeline = null;
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		LocalizationScreen screen = new LocalizationScreen();
		// Added into android.R.id.content so the fragment gets a view; commitNow makes it ready
		// before open() returns.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
		return screen;
	}

	/**
	 * Gives the avatar whose device id matches, or null when no avatar shows that device.
	 */
	private static View avatarOf(LocalizationScreen screen, String deviceId) {
		ViewGroup avatars = (ViewGroup) screen.getView().findViewById(R.id.llDevices);
		for (int i = 0; i < avatars.getChildCount(); i++) {
			if (deviceId.equals(((DeviceAvatar) avatars.getChildAt(i)).getDevice().getId())) {
				return avatars.getChildAt(i);
			}
		}
		return null;
	}

	/** The map centres on the selected point: the pixel in its middle is the point's dot. */
	private static int centerOfTheMap(View root) {
		// The map view is the first child of the map frame.
		ZmCustomMapview map = (ZmCustomMapview) ((ViewGroup) root.findViewById(R.id.flLocalizationMap)).getChildAt(0);
		// The whole map is drawn into a bitmap of its own size and the pixel at its middle is
		// read.
		Bitmap bitmap = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
		map.draw(new Canvas(bitmap));
		return bitmap.getPixel(map.getWidth() / 2, map.getHeight() / 2);
	}

	/** tenths of the part of today that has passed */
	private static int at(int tenths) {
		// Midnight of today with seconds zeroed; the milliseconds left over are dropped by the
		// division to seconds.
		Calendar midnight = Calendar.getInstance();
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		int start = (int) (midnight.getTimeInMillis() / 1000);
		// For example, with midnight at 1000 s and NOW at 2000 s, at(5) gives 1000 + 1000 * 5 / 10
		// = 1500; the product stays within int because a day has at most 86400 seconds.
		return start + (NOW - start) * tenths / 10;
	}

	/**
	 * Builds an unsaved reading at at(tenths) with fixed longitude 2.0, accuracy 30 and status
	 * "s".
	 */
	private static Reading reading(String deviceId, int tenths, double latitude) {
		Location location = new Location("gps");
		location.setLatitude(latitude);
		location.setLongitude(2.0);
		location.setAccuracy(30);
		Reading reading = new Reading();
		reading.setDeviceId(deviceId);
		reading.setTimestamp(at(tenths));
		reading.setStatus("s");
		reading.setLocation(location);
		return reading;
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// Up to 300 rounds: idleFor advances the looper clock 100 ms and runs delayed tasks, and
		// the 10 ms sleep gives background threads real time.
		for (int i = 0; i < 300 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
		// Checked once more so a timeout fails with an assertion.
		assertTrue(condition.call());
	}
}

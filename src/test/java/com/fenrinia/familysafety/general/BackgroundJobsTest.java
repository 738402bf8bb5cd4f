package com.fenrinia.familysafety.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.brarinix.fenrinia.api.alerts.occurrences.OccurrenceStore;
import com.brarinix.fenrinia.api.config.Settings;
import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.brarinix.fenrinia.api.data.Reading;
import com.brarinix.fenrinia.api.data.ReadingsTable;
import com.brarinix.fenrinia.api.data.DatabaseHelper;
import com.brarinix.fenrinia.api.data.Device;
import com.brarinix.fenrinia.api.dataAcquirer.DeviceStateLogger;
import com.brarinix.fenrinia.api.sync.ActiveAppSync;
import com.brarinix.fenrinia.api.sync.CheckinSync;
import com.fenrinia.familysafety.payment.MessageSender;
import com.fenrinia.familysafety.ui.WhereIsMyFamilyActivity;
import com.fenrinia.gpstracker.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;

import backend.Backend;

/** The application's background pieces, as it starts them. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

	@Before
	public void freshDatabase() {
		DatabaseHelper.resetShared();
	}

	@Test
	public void aLocationBecomesThisDevicesReadingAndReachesTheServerOnTheNextSync() throws Exception {
		ZmApplication app = (ZmApplication) RuntimeEnvironment.getApplication();
		Settings settings = SettingsFactory.create(app);
		settings.setValue("apiURL", Backend.apiUrl());
		assertEquals(1, app.getDeviceRegistrar().registerNewUserWithData("hal@app.test", "pw", new ArrayList<String>()));
		String own = settings.getValue("deviceId");
		// the data thread, started by the application
		for (int i = 0; i < 200 && ZmApplication.dataAcquirer == null; i++) {
			Thread.sleep(10);
		}

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(48.21);
		fix.setLongitude(16.37);
		fix.setAccuracy(12);
		fix.setTime(1700000500000L);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(fix);
		// delivered on the data thread
		Reading stored = new ReadingsTable(app).getLatestForDevice(own);
		for (int i = 0; i < 200 && stored.getId() == 0; i++) {
			Thread.sleep(10);
			stored = new ReadingsTable(app).getLatestForDevice(own);
		}
		assertEquals(1700000500, stored.getTimestamp());

		new ActiveAppSync(app).run();
		new ReadingsTable(app).deleteByDeviceAndTimestamp(own, 1700000500);
		settings.setValue("deviceId", "");
		assertEquals(1, app.getDeviceRegistrar().registerExistentUser("hal@app.test", "pw"));
		new ActiveAppSync(app).run();
		assertEquals(48.21, new ReadingsTable(app).getLatestForDevice(own).getLocation().getLatitude(), 1e-9);
	}

	@Test
	public void aMessageCodeRunsItsTaskOnTheMainThread() {
		final List<String> ran = new ArrayList<String>();
		ZmApplication.setCheckinTask(() -> ran.add("checkin " + WhereIsMyFamilyActivity.selectedDeviceId));
		ZmApplication.message37Task = () -> ran.add("occurrences");
		Bundle checkin = new Bundle();
		checkin.putString("deviceToCheckin", "7");
		MessageSender.sendMessage(CheckinSync.CHECKIN_ARRIVED, checkin);
		MessageSender.sendMessage(OccurrenceStore.NEW_OCCURRENCES);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("checkin 7", "occurrences"), ran);
		assertEquals(Boolean.FALSE, WhereIsMyFamilyActivity.pendingCheckins.get("7"));
	}

	@Test
	public void gpsTurnedOffOnAChildsPhonePostsTheGpsNotification() throws Exception {
		ZmApplication app = (ZmApplication) RuntimeEnvironment.getApplication();
		SettingsFactory.create(app).setValue("apiURL", Backend.apiUrl());
		app.getDeviceRegistrar().registerNewUserWithData("ida@app.test", "pw", new ArrayList<String>());
		Device own = DeviceRegistry.getInstance(app).getCurrentDevice();
		own.setProperty("deviceUserType", "child");
		DeviceRegistry.getInstance(app).upload(own);

		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		assertEquals(app.getString(R.string.gps_off_child_self_notification), shown.extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void theMainServiceShowsTheSharingStatus() {
		ZmApplication app = (ZmApplication) RuntimeEnvironment.getApplication();
		ZmMainService service = Robolectric.setupService(ZmMainService.class);
		assertEquals(app.getString(R.string.zm_status_signed_out),
				shadowOf(service).getLastForegroundNotification().extras.getString(Notification.EXTRA_TEXT));
		SettingsFactory.create(app).setValue("deviceId", "5");
		app.getLocationSharing().pauseFor(3600);
		ZmMainService.updateForegroundNotification();
		Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(ZmMainService.STATUS_NOTIFICATION_ID);
		assertEquals(app.getString(R.string.zm_status_paused), shown.extras.getString(Notification.EXTRA_TEXT));
	}

	/** The phone's call log as the system's provider gives it: one outgoing call. */
	public static class CallLogStandIn extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor calls = new MatrixCursor(new String[] { CallLog.Calls.DATE, CallLog.Calls.TYPE,
					CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.DURATION });
			calls.addRow(new Object[] { 1700000600000L, CallLog.Calls.OUTGOING_TYPE, "5550123", "Gran", 42 });
			return calls;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void thePhonesCallsAreSentToTheAccount() throws Exception {
		ZmApplication app = (ZmApplication) RuntimeEnvironment.getApplication();
		SettingsFactory.create(app).setValue("apiURL", Backend.apiUrl());
		app.getDeviceRegistrar().registerNewUserWithData("joe@app.test", "pw", new ArrayList<String>());
		Robolectric.setupContentProvider(CallLogStandIn.class, CallLog.AUTHORITY);
		new DeviceStateLogger(app).sendCallsAndSms();
		// read on the server: a sync that sign-up starts may download the call first
		JSONObject call = Backend.recordsOf("joe@app.test", "calls").get(0);
		assertEquals("outcoming", call.getString("direction"));
		assertEquals(42, call.getInt("duration"));
	}

	/** The phone's contacts as the system's provider keeps them: the rows inserted; raw contact n is in contact n - 9. */
	public static class ContactsStandIn extends ContentProvider {
		final List<ContentValues> rows = new ArrayList<ContentValues>();

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor found = new MatrixCursor(new String[] { "_id", "title" });
			boolean groups = uri.getPathSegments().get(0).equals("groups");
			for (int i = 0; i < rows.size(); i++) {
				ContentValues row = rows.get(i);
				if (groups && row.containsKey("title")) {
					found.addRow(new Object[] { 10 + i, row.get("title") });
				} else if (!groups && Phone.CONTENT_ITEM_TYPE.equals(row.get("mimetype"))
						&& uri.getLastPathSegment().equals(row.get("data1"))) {
					found.addRow(new Object[] { row.getAsLong("raw_contact_id") - 9, null });
				}
			}
			return found;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			rows.add(values);
			return ContentUris.withAppendedId(uri, 9 + rows.size());
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void theAccountsOtherDevicesBecomeContactsInTheGroup() throws Exception {
		ZmApplication app = (ZmApplication) RuntimeEnvironment.getApplication();
		ContactsStandIn contacts = Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
		SettingsFactory.create(app).setValue("deviceId", "1");
		for (int id = 1; id <= 3; id++) {
			DeviceRegistry.getInstance(app).upload(new Device(new JSONObject().put("deviceId", "" + id).put("name", "Phone " + id)
					.put("properties", new JSONObject().put("phoneLineNumber", "+1555000" + id))));
		}
		new NewDeviceNotifier(null, Robolectric.buildActivity(Activity.class).create().get()).addOtherDeviceContacts(app);
		List<Long> phones = new ArrayList<Long>();
		List<Long> members = new ArrayList<Long>();
		for (ContentValues row : contacts.rows) {
			if (Phone.CONTENT_ITEM_TYPE.equals(row.get("mimetype"))) {
				phones.add(row.getAsLong("raw_contact_id"));
			} else if (GroupMembership.CONTENT_ITEM_TYPE.equals(row.get("mimetype"))) {
				members.add(row.getAsLong("raw_contact_id"));
			}
		}
		// phones 2 and 3, listed after this one, each in the group by its raw contact
		assertEquals(2, phones.size());
		assertEquals(phones, members);
	}

	@Test
	public void signingUpWorksWhenTheOwnersContactGivesNoRow() throws Exception {
		ZmApplication app = (ZmApplication) RuntimeEnvironment.getApplication();
		SettingsFactory.create(app).setValue("apiURL", Backend.apiUrl());
		shadowOf(AccountManager.get(app)).addAccount(new Account("kim@app.test", "com.google"));
		// the owner's profile is contact 5; the provider answers no other query
		RoboCursor profile = new RoboCursor();
		profile.setColumnNames(Arrays.asList("_id"));
		profile.setResults(new Object[][] { { "5" } });
		shadowOf(app.getContentResolver()).setCursor(ContactsContract.Profile.CONTENT_URI, profile);
		assertEquals(1, app.getDeviceRegistrar().registerNewUserWithData("kim@app.test", "pw", new ArrayList<String>()));
	}

	@Test
	public void helpersFindTheRecognitionServiceAndAKeyInALaterObject() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		assertNotNull(app.getPackageManager().resolveService(GeneralHelper.getActivityRecognitionIntent(app), 0));
		assertTrue(GeneralHelper.jsonArrayHasKey(new JSONArray("[{\"name\":\"Ann\"},{\"deviceId\":\"7\"}]"), "deviceId"));
	}

	/** The foreground sync cycle skips its sync while the last one is recent, keeping appReady for a later one. */
	@Test
	public void aCycleRunSoonAfterASyncSkipsItsSync() throws Exception {
		LooperThread thread = new LooperThread();
		thread.start();
		while (!thread.isReady()) {
			Thread.sleep(5);
		}
		boolean foreground = ZmApplication.foreground, appReady = ZmApplication.appReady;
		ZmApplication.foreground = true;
		try {
			LockCycleTask task = new LockCycleTask();
			task.setCycleMillis(30);
			task.setHandlerThread(thread);
			task.run();
			ZmApplication.appReady = true;
			task.run();
			assertTrue(ZmApplication.appReady);
		} finally {
			ZmApplication.foreground = foreground;
			ZmApplication.appReady = appReady;
			thread.handler.getLooper().quit();
		}
	}
}

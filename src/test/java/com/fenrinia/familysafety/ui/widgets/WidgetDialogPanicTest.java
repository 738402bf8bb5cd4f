/*
 * Runs the panic dialog activity under Robolectric with two test classes in place. SentSms, a
 * shadow of SmsManager, records every SMS instead of sending it. Contacts, a content provider
 * registered for the contacts authority, answers contact queries with one fixed phone per id.
 * Panic contacts, message and location flag go into Settings before the activity is built, and the
 * main looper is then advanced in simulated time past the countdown. One test also registers the
 * account on the local Backend server, checks that the panic was uploaded as a timeline record,
 * then signs in again as a second device and finds the alert as a card on the map timeline.
 */
package com.fenrinia.familysafety.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.widget.TextView;

import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.brarinix.fenrinia.api.config.Settings;
import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.brarinix.fenrinia.api.data.DatabaseHelper;
import com.brarinix.fenrinia.api.notifications.MapDataHelper;
import com.fenrinia.familysafety.general.DeviceRegistrar;
import com.fenrinia.familysafety.ui.Main;
import com.fenrinia.familysafety.ui.MapTimelineFragment;
import com.fenrinia.familysafety.ui.MapTimelineTest;
import com.fenrinia.gpstracker.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

import backend.Backend;

/** The panic dialog counts down, then texts every panic contact and tells the family. */
@RunWith(RobolectricTestRunner.class)
// its own sandbox (instrumentedPackages), so SmsManager's default instance carries this test's shadow
@Config(shadows = WidgetDialogPanicTest.SentSms.class, instrumentedPackages = "com.fenrinia.familysafety.ui.widgets")
public class WidgetDialogPanicTest {

	/** Keeps every number an SMS went to (the host here has no SMS service to split texts). */
	@Implements(SmsManager.class)
	public static class SentSms extends ShadowSmsManager {
		/**
		 * Static so the test can read what the app's own SmsManager sent; reset() clears it before
		 * each test.
		 */
		static final List<String> to = new ArrayList<String>();

		@Implementation
		protected ArrayList<String> divideMessage(String text) {
			// Returning the text as a single part means each recorded entry carries the full
			// message.
			return new ArrayList<String>(Collections.singletonList(text));
		}

		@Implementation
		protected void sendMultipartTextMessage(String destination, String center, ArrayList<String> parts,
				ArrayList<PendingIntent> sent, ArrayList<PendingIntent> delivered) {
			// Each send is stored as destination:text, for example +15550007:Help me.
			to.add(destination + ":" + String.join("", parts));
		}
	}

	/** Contacts 7 and 8, each with a mobile number; contact 9 has only a home number. */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// All non-digits are removed from the selection, so a selection holding only the
			// contact id, such as _id = 7, yields 7.
			String id = selection.replaceAll("\\D", "");
			// A query on the contacts table reports every id as having a phone number; any other
			// URI is answered as a phone lookup.
			if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
				MatrixCursor c = new MatrixCursor(new String[] { "_id", "has_phone_number" });
				c.addRow(new Object[] { id, "1" });
				return c;
			}
			MatrixCursor c = new MatrixCursor(new String[] { "data2", "data1" });
			// data2 holds the phone type and data1 the number. Id 9 gets TYPE_HOME, and any other
			// id gets TYPE_MOBILE with the number +1555000 followed by the id, so 7 gives
			// +15550007.
			c.addRow(new Object[] { id.equals("9") ? ContactsContract.CommonDataKinds.Phone.TYPE_HOME
					: ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, "+1555000" + id });
			return c;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Before
	public void reset() {
		DatabaseHelper.resetShared();
		SentSms.to.clear();
		// Registering under ContactsContract.AUTHORITY routes the app's contacts queries to
		// Contacts.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
	}

	@Test
	public void textsEachPanicContactWhenTheCountdownEnds() {
		// contact 9 has no mobile number and gets no text (not contact 7's again)
		SettingsFactory.create(RuntimeEnvironment.getApplication()).setValue("panicContactsId", "[7,9,8]");
		SettingsFactory.create(RuntimeEnvironment.getApplication()).setValue("uiPanicMessage", "Help me");
		// With location off, the text is exactly the panic message.
		SettingsFactory.create(RuntimeEnvironment.getApplication()).setValue("panicIncludeLocation", "false");
		Robolectric.buildActivity(WidgetDialogPanic.class).setup();
		// Nothing is sent after 4 simulated seconds, yet every text is sent by 6, so the countdown
		// ends between the two.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertTrue(SentSms.to.isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("[+15550007:Help me, +15550008:Help me]", SentSms.to.toString());
	}

	@Test
	public void thePanicAlsoReachesTheFamilyAndShowsAsAPanicCardOnAnotherPhone() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		Settings settings = SettingsFactory.create(ctx);
		settings.setValue("apiURL", Backend.apiUrl());
		String email = "panic" + System.nanoTime() + "@family.test";
		// Creates a new account on the server with this phone as its first device, so the panic
		// can be uploaded to that account.
		new DeviceRegistrar(ctx).registerNewUserWithData(email, "pw", new ArrayList<String>());
		settings.setValue("panicContactsId", "[7]");
		settings.setValue("uiPanicMessage", "Help me");
		settings.setValue("panicIncludeLocation", "false");
		Robolectric.buildActivity(WidgetDialogPanic.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals("[+15550007:Help me]", SentSms.to.toString());
		String stored = "", panic = "\"severity\":\"panic\"";
		// The upload does not run on the test thread, so this polls the account's timeline records
		// on the server every 50 ms, for up to about 5 s, until a panic one appears.
		for (int i = 0; i < 100 && !stored.contains(panic); i++) {
			Thread.sleep(50);
			stored = Backend.recordsOf(email, "timeline").toString();
		}
		// The failure message is the whole stored text, so a mismatch shows what was uploaded.
		assertTrue(stored, stored.contains(panic) && stored.contains("\"msg\":\"Help me\""));

		// With deviceId empty, the server finds no existing device for the request and creates a
		// second device on the same account, which then reads the panic sent by the first.
		settings.setValue("deviceId", "");
		new DeviceRegistrar(ctx).registerExistentUser(email, "pw");
		DeviceRegistry.getAccountSession(ctx).refresh();
		// Pulls the account's records down before Main opens, so the timeline fragment has the
		// panic record to show.
		MapDataHelper.getInstance(ctx).sync(true);
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		MapTimelineFragment timeline = new MapTimelineFragment();
		main.showFragment(timeline, false);
		// Waits until the timeline holds one card; the card's description shows the message in
		// quotes.
		MapTimelineTest.waitFor(timeline, 1);
		TextView card = (TextView) MapTimelineTest.card(timeline, "sent a panic alert").findViewById(R.id.tvDesc);
		assertEquals("\"Help me\"", card.getText().toString());
	}

	@Test
	public void withoutPanicContactsItSaysSo() {
		// This test sets no panicContactsId, so after ten simulated seconds the dialog must report
		// that there are no contacts and send nothing.
		Robolectric.buildActivity(WidgetDialogPanic.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.panic_no_contacts),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(SentSms.to.isEmpty());
	}
}

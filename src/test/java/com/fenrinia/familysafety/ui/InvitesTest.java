/*
 * Robolectric tests that drive the contact picker, the invite screens and the profile screen
 * against the Backend HTTP server, whose URLs setUp writes into Settings. PhoneContacts answers
 * every contacts query with two fixed rows, and the OneSim and KnownStreet shadows let SMS sending
 * and reverse geocoding run without system services. Each test starts from a reset shared database
 * and signs up through DeviceRegistrar or through raw HTTP posts (inviterCreatesInvitation). It
 * then clicks through a screen and calls await, which sleeps so background network threads can
 * progress and idles the main looper so their posted callbacks run. Outcomes are read from
 * Robolectric shadows (result intents, the latest alert dialog, the last sent SMS) and from the
 * refreshed DeviceRegistry JSON.
 */
package com.fenrinia.familysafety.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.brarinix.fenrinia.api.config.Settings;
import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.brarinix.fenrinia.api.data.DatabaseHelper;
import com.brarinix.fenrinia.api.data.Reading;
import com.brarinix.fenrinia.api.data.ReadingsTable;
import com.fenrinia.familysafety.actions.InviteManager;
import com.fenrinia.familysafety.actions.InviteRecord;
import com.fenrinia.familysafety.adapters.items.ContactsSelected;
import com.fenrinia.familysafety.general.DeviceRegistrar;
import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.familysafety.ui.invites.InviteScreenToken;
import com.fenrinia.familysafety.ui.widgets.ContactInviteDialog;
import com.fenrinia.gpstracker.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import org.json.JSONObject;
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

/**
 * Contacts picker, invitations sent and taken up, device profile: against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
// its own sandbox (instrumentedPackages), so SmsManager's default instance carries this class's shadow
@Config(application = ZmApplication.class, shadows = InvitesTest.OneSim.class,
		instrumentedPackages = "com.fenrinia.familysafety.ui.invites")
public class InvitesTest {

	/** The phone's contacts (id, name, mobile number), as the contacts provider answers. */
	public static class PhoneContacts extends ContentProvider {
		/**
		 * Each row holds id, display name and mobile number in that order; query matches selection
		 * args against the id's string form, so "7" selects the first row.
		 */
		static final Object[][] ROWS = { { 7L, "Ana", "+15550007" }, { 8L, "Bruno", "+15550008" } };

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor is built on the caller's own projection so that values line up with the
			// columns asked for; a path that is not served gets this cursor back empty.
			MatrixCursor c = new MatrixCursor(projection);
			boolean contacts = uri.getPath().equals("/contacts");
			// Only the "/contacts" and "/data/phones" paths yield rows; any other path, a
			// single-contact path such as "/contacts/7" included, answers an empty cursor.
			if (!contacts && !uri.getPath().equals("/data/phones")) {
				return c;
			}
			for (Object[] row : ROWS) {
				// With selection args, only the row whose id string equals the first arg is kept,
				// so args {"8"} give just the second row; with null args every row comes back.
				if (args != null && !args[0].equals(row[0].toString())) {
					continue;
				}
				Object[] values = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					String col = projection[i];
					// Maps each requested column: "_id" and "contact_id" give the id,
					// "display_name" the name, "data1" the number, "data2" the mobile phone type,
					// and any other column 0.
					values[i] = col.equals("_id") || col.equals("contact_id") ? row[0]
							: col.equals("display_name") ? row[1] : col.equals("data1") ? row[2]
									: col.equals("data2") ? ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE : 0;
				}
				c.addRow(values);
			}
			return c;
		}

		/**
		 * The remaining provider methods do nothing, so the contacts data can only be read and the
		 * rows stay the same in every test.
		 */
		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * Set in setUp; settings is read again by tests that check the deviceId this phone received on
	 * registering or joining.
	 */
	private Application app;
	private Settings settings;

	@Before
	public void setUp() throws Exception {
		// Runs before anything touches Settings or tables, so each test starts from the same
		// shared database state.
		DatabaseHelper.resetShared();
		app = RuntimeEnvironment.getApplication();
		settings = SettingsFactory.create(app);
		// Both URLs must be in Settings before any registration or screen makes a network call, or
		// those calls would not reach Backend.
		settings.setValue("apiURL", Backend.apiUrl());
		settings.setValue("invitationsURL", Backend.invitationsUrl());
		Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
	}

	/** Runs the main looper until the condition holds (background threads do the network work). */
	private static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
		// At most 400 rounds of 25 ms, about 10 seconds: the sleep gives background threads real
		// time and the idle runs whatever they posted to the main thread.
		for (int i = 0; i < 400 && !done.call(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checked once more so a timeout fails the test instead of letting it go on with the
		// condition unmet.
		assertTrue(done.call());
	}

	/** Another phone: signs up over HTTP and creates an SMS invitation; gives {code, token}. */
	private static String[] inviterCreatesInvitation(String email) throws Exception {
		// Signs up with generatedToken "T" plus the email; the same string must be sent as the
		// token below, URL-encoded because the email holds characters such as '@'.
		JSONObject me = new JSONObject(post(Backend.apiUrl() + "/signup", "application/json",
				new JSONObject().put("account", email).put("password", "pw").put("generatedToken", "T" + email).toString()));
		// Form-encoded command to the invitations endpoint: cmd, deviceId and token identify the
		// inviter, and data is the JSON invitee whose destName and destProfile the join test later
		// checks on the joined phone.
		String form = "cmd=POST&deviceId=" + me.getString("deviceId") + "&token=T" + URLEncoder.encode(email, "UTF-8")
				+ "&data=" + URLEncoder.encode(new JSONObject().put("destName", "Kid").put("destPhone", "+1555")
						.put("destProfile", "child17").put("type", "sms").toString(), "UTF-8");
		JSONObject invite = new JSONObject(post(Backend.invitationsUrl(), "application/x-www-form-urlencoded", form));
		// Index 0 is the invitation code and index 1 its token, the two values a user types into
		// InviteScreenToken.
		return new String[] { invite.getString("code"), invite.getString("token") };
	}

	/**
	 * Sends body as UTF-8 with the given Content-Type and returns the whole response; a
	 * non-success status makes getInputStream throw, which fails the calling test.
	 */
	private static String post(String url, String type, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", type);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.getBytes("UTF-8"));
		}
		try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
			// The "\\A" delimiter matches only at the start of input, so next() returns the entire
			// stream as one token.
			return in.useDelimiter("\\A").next();
		}
	}

	/** Opens the picker on the phone's contacts and lays its rows out. */
	private static ContactsScreen openPicker() throws Exception {
		// setup() takes the activity through create, start, resume and visible; the two int extras
		// are passed exactly as the screen reads them.
		final ContactsScreen screen = Robolectric.buildActivity(ContactsScreen.class,
				new Intent().putExtra("selectOption", 30).putExtra("selectType", 41)).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.lvContacts);
		// Contacts load asynchronously, so the adapter may be null or partly filled until both
		// PhoneContacts rows are in.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// Without a real window the ListView is never laid out; measuring and laying it out at
		// 480x800 creates the row views that getChildAt(0) and getChildAt(1) return.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return screen;
	}

	@Test
	public void pickingTwoContactsReturnsBoth() throws Exception {
		// selectedContactIds is static and survives between tests, so it is cleared here to keep
		// an earlier selection from arriving checked.
		ContactsScreen.selectedContactIds = null;
		ContactsScreen screen = openPicker();
		ListView list = (ListView) screen.findViewById(R.id.lvContacts);
		// A click on each row's line selects it; Done then finishes the screen with the picked
		// contacts as its result.
		list.getChildAt(0).findViewById(R.id.rlContactLine).performClick();
		list.getChildAt(1).findViewById(R.id.rlContactLine).performClick();
		screen.findViewById(R.id.btnContactsDone).performClick();

		// The "contacts" extra keeps list order: the first row's name comes first and the second
		// row's number second.
		ArrayList<ContactsSelected> picked = shadowOf(screen).getResultIntent().getParcelableArrayListExtra("contacts");
		assertEquals(2, picked.size());
		assertEquals("Ana", picked.get(0).name);
		assertEquals("+15550008", picked.get(1).phone);
	}

	/** Contacts chosen before show checked and come back once each, however often rows are drawn. */
	@Test
	public void earlierChosenContactComesBackOnce() throws Exception {
		// Preselects id 8, the second row, through the static list; it is a mutable ArrayList so
		// the screen can change it.
		ContactsScreen.selectedContactIds = new ArrayList<Long>(Collections.singletonList(8L));
		ContactsScreen screen = openPicker();
		ListView list = (ListView) screen.findViewById(R.id.lvContacts);
		((android.widget.BaseAdapter) list.getAdapter()).notifyDataSetChanged();
		// Laying out again after notifyDataSetChanged binds each row a second time, which is the
		// redraw the single-result check below depends on.
		list.layout(0, 0, 480, 800);
		// Row 1 is id 8, so its checkbox must come up checked from the preselection alone, with no
		// click.
		assertTrue(((android.widget.CheckBox) list.getChildAt(1).findViewById(R.id.cbContact)).isChecked());
		screen.findViewById(R.id.btnContactsDone).performClick();

		ArrayList<ContactsSelected> picked = shadowOf(screen).getResultIntent().getParcelableArrayListExtra("contacts");
		// Exactly one entry although the row was bound twice, with its id returned as the string
		// "8".
		assertEquals(1, picked.size());
		assertEquals("8", picked.get(0).id);
	}

	/** A phone with one SIM (Robolectric has no SMS service to ask for the subscription). */
	@Implements(SmsManager.class)
	public static class OneSim extends ShadowSmsManager {
		/**
		 * Gives subscription id 1 to any code that asks SmsManager for it, which the class-level
		 * Config applies to the default SmsManager.
		 */
		@Implementation
		protected int getSubscriptionId() {
			return 1;
		}
	}

	@Test
	public void smsInvitationIsCreatedOnTheServerAndSentWithItsCode() throws Exception {
		// registerNewUserWithData returns 1 on success; the refresh then loads the new account
		// into DeviceRegistry before the screen reads it.
		assertEquals(1, new DeviceRegistrar(app).registerNewUserWithData("parent@example.com", "pw", new ArrayList<String>()));
		DeviceRegistry.getInstance(app).refresh();

		AddContactScreen screen = Robolectric.buildActivity(AddContactScreen.class).setup().get();
		// The pick button starts a picker activity; receiveResult hands back contact 7 as though
		// the user had chosen it there.
		screen.findViewById(R.id.btnPickContact).performClick();
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), android.app.Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
		// Idling runs the result handling so the invite dialog it shows is the latest alert
		// dialog.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Choosing SMS and confirming creates the invitation on the server and then sends a text
		// from a background thread, which await waits for.
		dialog.findViewById(R.id.rbSMSOption).performClick();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		final ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		await(() -> sms.getLastSentMultipartTextMessageParams() != null);
		// Refreshed again because the registry was loaded before the invitation existed; the
		// invites object is keyed by token.
		DeviceRegistry.getInstance(app).refresh();
		JSONObject invites = new JSONObject(DeviceRegistry.getInstance(app).getJson()).getJSONObject("invites");
		// The fresh account has exactly one invitation, so the first key is its token.
		String token = invites.keys().next();
		String code = invites.getJSONObject(token).getString("code");
		assertEquals("Ana", invites.getJSONObject(token).getString("destName"));
		assertEquals("+15550007", sms.getLastSentMultipartTextMessageParams().getDestinationAddress());
		// The message may be split into several parts, so they are joined before checking that it
		// carries both the code and the token.
		String text = String.join("", sms.getLastSentMultipartTextMessageParams().getParts());
		assertTrue(text, text.contains(code) && text.contains(token));
	}

	/** The same invite dialog is shown again after it was closed. */
	@Test
	public void anInviteDialogShowsAgainAfterItWasClosed() throws Exception {
		AddContactScreen host = Robolectric.buildActivity(AddContactScreen.class).setup().get();
		// Shows the invite dialog for contact 7 directly, with no picker step.
		ContactInviteDialog invite = new ContactInviteDialog(host, host, "7");
		invite.show();
		// Dismissing and showing the same ContactInviteDialog again must build a dialog whose SMS
		// option is attached and visible.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		invite.show();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rbSMSOption).isShown());
	}

	/** From a fragment (the map screens' host) a failed removal still shows the error dialog. */
	@Test
	public void failedRemovalFromAFragmentShowsTheError() throws Exception {
		assertEquals(1, new DeviceRegistrar(app).registerNewUserWithData("fragment@example.com", "pw", new ArrayList<String>()));
		DeviceRegistry.getInstance(app).refresh();
		android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
		android.support.v4.app.Fragment fragment = new android.support.v4.app.Fragment();
		// commitNow attaches the fragment at once, so InviteManager can reach its activity
		// straight away.
		host.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
		// No invitation with this code and token exists on the server, so the removal request
		// fails.
		InviteRecord unknown = new InviteRecord();
		unknown.setName("Kid");
		unknown.setCode("123456");
		unknown.setToken("ZZZZZZ");
		new InviteManager(fragment, unknown).removeInvitation();

		// A ProgressDialog shows while the request runs; once the latest dialog is something else,
		// the outcome dialog is up.
		await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
		assertEquals(app.getString(R.string.signin_conn_error_title),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void codeAndTokenJoinTheFamilyAndOpenMain() throws Exception {
		// Created by a different account over HTTP, so this phone has to join that account through
		// the code and token.
		String[] invite = inviterCreatesInvitation("family@example.com");
		InviteScreenToken screen = Robolectric.buildActivity(InviteScreenToken.class).setup().get();
		((EditText) screen.findViewById(R.id.etInviteCode)).setText(invite[0]);
		((EditText) screen.findViewById(R.id.etInviteToken)).setText(invite[1]);
		screen.findViewById(R.id.btnInviteAccept).performClick();

		// Accepting a valid invitation starts Main once the background join finishes.
		await(() -> shadowOf(screen).peekNextStartedActivity() != null);
		assertEquals(Main.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// The account then holds two devices, the inviter and this phone, whose new deviceId
		// Settings now holds.
		assertEquals(2, Backend.devicesOf("family@example.com").size());
		assertTrue(Backend.devicesOf("family@example.com").contains(settings.getValue("deviceId")));
		// the phone joined as the one its inviter named, with the invitation's profile
		DeviceRegistry.getInstance(app).refresh();
		// The name and profile come from destName "Kid" and destProfile "child17" sent in
		// inviterCreatesInvitation.
		assertEquals("Kid", DeviceRegistry.getInstance(app).getCurrentDevice().getName());
		assertEquals("child17", DeviceRegistry.getInstance(app).getCurrentDevice().getProperty("deviceUserType"));
	}

	/** Names over 20 characters go out as the other invite screens send them. */
	@Test
	public void aLongNameIsSentAndTheResultShown() throws Exception {
		assertEquals(1, new DeviceRegistrar(app).registerNewUserWithData("long@example.com", "pw", new ArrayList<String>()));
		DeviceRegistry.getInstance(app).refresh();
		SendInviteScreen screen = Robolectric.buildActivity(SendInviteScreen.class).setup().get();
		((android.widget.Spinner) screen.findViewById(R.id.spSendInviteType)).setSelection(1);
		// Idling lets the spinner's selection listener switch the screen to the address kind typed
		// next before the fields are filled.
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) screen.findViewById(R.id.etSendInviteName)).setText("Maria da Conceicao Matos");
		((EditText) screen.findViewById(R.id.etSendInviteAddress)).setText("maria@example.com");
		// The name typed above is 24 characters long, more than 20, and goes out unshortened.
		screen.findViewById(R.id.btnSendInvite).performClick();

		await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
		// Success shows the contact_invitation dialog, and the account's registry then holds
		// exactly one invitation.
		assertEquals(app.getString(R.string.contact_invitation), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		DeviceRegistry.getInstance(app).refresh();
		assertEquals(1, new JSONObject(DeviceRegistry.getInstance(app).getJson()).getJSONObject("invites").length());
	}

	@Test
	public void wrongTokenShowsTheInvalidInviteDialog() throws Exception {
		String[] invite = inviterCreatesInvitation("other@example.com");
		InviteScreenToken screen = Robolectric.buildActivity(InviteScreenToken.class).setup().get();
		((EditText) screen.findViewById(R.id.etInviteCode)).setText(invite[0]);
		((EditText) screen.findViewById(R.id.etInviteToken)).setText(invite[1].equals("AAAAAA") ? "BBBBBB" : "AAAAAA");
		screen.findViewById(R.id.btnInviteAccept).performClick();

		await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
		// The invalid or not-found message is shown, and the other account still has only its own
		// device, so nothing joined.
		assertEquals(app.getString(R.string.invite_alert_invalid_notfound),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(1, Backend.devicesOf("other@example.com").size());
	}

	/** The geocoding service knows one street. */
	@Implements(Geocoder.class)
	public static class KnownStreet {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			// Returns the same single address whatever the coordinates and max are.
			Address address = new Address(Locale.getDefault());
			address.setAddressLine(0, "Rua Augusta 1");
			return Collections.singletonList(address);
		}
	}

	/**
	 * KnownStreet applies to this test only, so only the profile screen's geocoding is answered by
	 * it.
	 */
	@Test
	@Config(shadows = KnownStreet.class)
	public void profileShowsTheDeviceNameAndLastAddress() throws Exception {
		assertEquals(1, new DeviceRegistrar(app).registerNewUserWithData("home@example.com", "pw", new ArrayList<String>()));
		DeviceRegistry.getInstance(app).refresh();
		String id = settings.getValue("deviceId");
		Reading reading = new Reading();
		Location where = new Location("gps");
		where.setLatitude(38.72);
		where.setLongitude(-9.14);
		reading.setLocation(where);
		reading.setDeviceId(id);
		// The reading is stored only in the local database; the profile looks up its coordinates
		// through Geocoder to show the address.
		new ReadingsTable(app).save(reading);

		// isThisDeviceInfo is true because the profile opened is this phone's own device.
		final ProfileScreen screen = Robolectric.buildActivity(ProfileScreen.class,
				new Intent().putExtra("deviceId", id).putExtra("isThisDeviceInfo", true)).setup().get();
		final TextView addressView = (TextView) screen.findViewById(R.id.tvProfileAddress);
		// Geocoding finishes asynchronously, so the address text is polled until it begins with
		// the shadow's street line.
		await(() -> addressView.getText().toString().startsWith("Rua Augusta 1"));
		assertEquals(DeviceRegistry.getInstance(app).getDevice(id).getName(),
				((TextView) screen.findViewById(R.id.tvProfileName)).getText().toString());
	}

	// Invite by a chosen contact (SendInviteContactScreen)

	private static SendInviteContactScreen openContactInvite() {
		// Idling after setup runs work the screen posted while starting, such as filling its
		// contact spinner.
		SendInviteContactScreen screen = Robolectric.buildActivity(SendInviteContactScreen.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	/** A contact chosen in the spinner names the invitee at once, and choosing no contact again unnames it. */
	@Test
	public void choosingAContactEnablesTheSmsInviteAtOnce() {
		SendInviteContactScreen screen = openContactInvite();
		((EditText) screen.findViewById(R.id.etInvitePhone)).setText("+15550007");
		android.widget.Spinner contacts = (android.widget.Spinner) screen.findViewById(R.id.spInviteContact);
		// Position 1 is the first contact and position 0 is no contact; the false argument skips
		// animation, and the idle runs the selection listener.
		contacts.setSelection(1, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.findViewById(R.id.btnSendSmsInvite).isEnabled());
		contacts.setSelection(0, false);
		shadowOf(Looper.getMainLooper()).idle();
		org.junit.Assert.assertFalse(screen.findViewById(R.id.btnSendSmsInvite).isEnabled());
	}

	/** The phone's SMS, mail and WhatsApp apps take the invite: no error is shown. */
	@Test
	public void invitesOpenedInThePhonesAppsShowNoError() {
		SendInviteContactScreen screen = openContactInvite();
		// One ResolveInfo answers all three intents so each button finds an app to open; this
		// local app hides the test's app field.
		android.content.pm.ResolveInfo app = new android.content.pm.ResolveInfo();
		app.activityInfo = new android.content.pm.ActivityInfo();
		app.activityInfo.packageName = "com.example.messages";
		app.activityInfo.name = "Compose";
		org.robolectric.shadows.ShadowPackageManager packages = shadowOf(screen.getPackageManager());
		// Each registered intent must match the one its button builds (an SMS SENDTO, a mail
		// SENDTO and a plain-text SEND to WhatsApp) for it to resolve.
		packages.addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")), app);
		packages.addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), app);
		packages.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.whatsapp"), app);
		for (int button : new int[] { R.id.btnOpenSmsInvite, R.id.btnOpenEmailInvite, R.id.btnOpenWhatsAppInvite }) {
			screen.findViewById(button).performClick();
			// getNextStartedActivity removes the intent it returns, so each round sees only the
			// activity its own button started.
			assertNotNull(shadowOf(screen).getNextStartedActivity());
		}
		// No alert dialog was created during the whole test, so none of the three opens reported
		// an error.
		org.junit.Assert.assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}

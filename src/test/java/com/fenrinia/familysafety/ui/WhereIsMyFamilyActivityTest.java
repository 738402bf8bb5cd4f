/*
 * Drives the family list screen against the local HTTP server that Backend starts. Setup signs up
 * a mom device, signs a kid device in to the same account, gives the kid a phone number and
 * refreshes the shared DeviceRegistry, all before the activity is built, so the screen's rows
 * follow the registry's device order. The tests press a row's buttons and then watch that row, the
 * intents the screen starts, or the server's state. asKid talks to the server directly as the
 * kid's phone, using its own device id and token. The static pendingCheckins, sessionActive and
 * lastSeenTime are reset before each build so that no value from another test carries over.
 */
package com.fenrinia.familysafety.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import backend.Backend;

import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.brarinix.fenrinia.api.config.Settings;
import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.brarinix.fenrinia.api.connection.ConnectionFactory;
import com.brarinix.fenrinia.api.data.DatabaseHelper;
import com.brarinix.fenrinia.api.data.Device;
import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.gpstracker.R;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class WhereIsMyFamilyActivityTest {
	private String mom;
	private String kid;
	private WhereIsMyFamilyActivity screen;

	/** Mom signs up on this phone, the kid's phone signs in to the same account, mom opens the family list. */
	@Before
	public void momAndKid() throws Exception {
		DatabaseHelper.resetShared();
		Context app = RuntimeEnvironment.getApplication();
		Settings settings = SettingsFactory.create(app);
		settings.setValue("apiURL", Backend.apiUrl());
		// nanoTime keeps the e-mail unique because the server keeps every account for the whole
		// run and answers 409 to a second signup with the same e-mail.
		String email = "family" + System.nanoTime() + "@example.com";
		JSONObject mom = ConnectionFactory.call(app, "signup", new JSONObject().put("account", email).put("password", "secret1").put("generatedToken", "momToken"));
		this.mom = mom.getString("deviceId");
		// The server stores each device's generatedToken as its token and checks it against every
		// later request's auth, so apiToken must equal the token sent at signup.
		settings.setValue("deviceId", this.mom);
		settings.setValue("apiToken", "momToken");
		// Signing in with the same e-mail and no deviceId creates a second device on the same
		// account. The server makes the first device of an account admin and later ones child, and
		// with two free slots the account is now full.
		kid = ConnectionFactory.call(app, "signin", new JSONObject().put("account", email).put("password", "secret1").put("generatedToken", "kidToken")).getString("deviceId");
		// devices/update without a deviceId in the body changes the calling device, so this sets
		// the kid's phoneLineNumber, which the call test expects in the tel: URI.
		asKid("devices/update", new JSONObject().put("device", new JSONObject().put("properties", new JSONObject().put("phoneLineNumber", "+15550100"))));
		// The registry is refreshed only after both devices exist so that rowOf can map a row
		// index to a device.
		DeviceRegistry.getInstance(app).refresh();
		WhereIsMyFamilyActivity.pendingCheckins.clear();
		ZmApplication.sessionActive = false;
		ZmApplication.lastSeenTime = 0;
		screen = Robolectric.buildActivity(WhereIsMyFamilyActivity.class).setup().get();
	}

	@Test
	public void anAnswerWithinThePollingTimeUpdatesTheKidsRow() throws Exception {
		askTheKidForACheckin();
		// Whole seconds, the unit of the reading's timestamp. It is multiplied back by 1000 to
		// build the date label the row is expected to show.
		int now = (int) (System.currentTimeMillis() / 1000);
		JSONObject at = new JSONObject().put("loc", new JSONObject().put("lat", 48.2).put("lon", 2.3));
		// The server stores the reading and marks every pending check-in aimed at the kid as
		// answered. The screen must notice this while it polls.
		asKid("checkins/answer", new JSONObject().put("reading", new JSONObject().put("timestamp", now).put("pos", at)));
		// The ask button returning from its waiting label to its normal one shows that the screen
		// took in the answer.
		MapSliderOptimizedTest.waitFor(() -> askLabel().equals(screen.getString(R.string.ask_a_checkin_sub)));
		assertEquals(new SimpleDateFormat("dd/MM/yy | HH:mm").format(new Date(now * 1000L)),
				((TextView) kidsRow().findViewById(R.id.lastLocationFamilyMemberDate)).getText().toString());
		// The polling session must also end once the answer has arrived.
		MapSliderOptimizedTest.waitFor(() -> !ZmApplication.sessionActive);
	}

	@Test
	public void noAnswerEndsInTheTimeout() throws Exception {
		askTheKidForACheckin();
		// lastSeenTime turns non-zero once the polling window starts. Shifting it back by 120000
		// ms makes the screen see the window as elapsed without waiting in real time.
		MapSliderOptimizedTest.waitFor(() -> ZmApplication.lastSeenTime != 0);
		ZmApplication.lastSeenTime -= 2 * 60 * 1000; // the window opened two minutes ago
		MapSliderOptimizedTest.waitFor(() -> askLabel().equals(screen.getString(R.string.ask_a_checkin_sub)));
		// A timed-out request is dropped from the pending set rather than kept for a late answer.
		assertTrue(WhereIsMyFamilyActivity.pendingCheckins.isEmpty());
	}

	/** Without the call permission granted at run time the kid's call button opens the dialer; with it, the call starts. */
	@Test
	public void callingTheKidDialsUntilTheCallPermissionIsGranted() throws Exception {
		// The call button need not be in the row right after setup, so the test waits for it to
		// appear.
		MapSliderOptimizedTest.waitFor(() -> kidsRow().findViewById(R.id.imgBtnCall) != null);
		kidsRow().findViewById(R.id.imgBtnCall).performClick();
		// Robolectric reports CALL_PHONE as denied until it is granted, so the first click falls
		// back to ACTION_DIAL with the kid's phoneLineNumber as a tel: URI.
		Intent dial = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:+15550100", dial.getDataString());

		shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		kidsRow().findViewById(R.id.imgBtnCall).performClick();
		// getNextStartedActivity removes each intent it returns, so this reads the second click's
		// intent and not the dial one.
		assertEquals(Intent.ACTION_CALL, shadowOf(screen).getNextStartedActivity().getAction());
	}

	/** This phone's check-in with its location off opens the location settings. */
	@Test
	public void ownCheckinWithLocationOffOpensTheLocationSettings() {
		ShadowLocationManager location = shadowOf((LocationManager) screen.getApplicationContext().getSystemService(Context.LOCATION_SERVICE));
		// With both the GPS and network providers off, this phone's own check-in cannot get a
		// location and must instead start the location settings screen for a result.
		location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		rowOf(mom).findViewById(R.id.btnAskCheckin).performClick();
		assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS,
				shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
	}

	/** The kid's row asks, shows it waits, and the request is pending on the server for the kid's phone. */
	private void askTheKidForACheckin() throws Exception {
		kidsRow().findViewById(R.id.btnAskCheckin).performClick();
		// The label changes as soon as the button is clicked, before any server answer.
		assertEquals(screen.getString(R.string.ask_checkin_waiting_button), askLabel());
		// Asked as the kid, checkins/pending lists only pending check-ins aimed at the kid's
		// device id. Device ids are never reused on the server, so exactly one means this click
		// reached it.
		assertEquals(1, asKid("checkins/pending", new JSONObject()).getJSONArray("checkins").length());
	}

	/** Rows follow the account's devices. */
	private View kidsRow() {
		return rowOf(kid);
	}

	private View rowOf(String id) {
		// Row i is taken to stand for device i of the registry list, so the screen must add rows
		// in getDevices order. An AssertionError is thrown only when the id is not in the registry
		// at all.
		ViewGroup rows = (ViewGroup) screen.findViewById(R.id.familyMemberLinearLayout);
		List<Device> devices = DeviceRegistry.getInstance(screen).getDevices();
		for (int i = 0; i < devices.size(); i++) {
			if (devices.get(i).getDeviceId().equals(id)) {
				return rows.getChildAt(i);
			}
		}
		throw new AssertionError("no row for " + id);
	}

	private String askLabel() {
		return ((Button) kidsRow().findViewById(R.id.btnAskCheckin)).getText().toString();
	}

	/** A call of the kid's phone to the stand-in server. */
	private JSONObject asKid(String action, JSONObject body) throws Exception {
		// The server checks every call except sign-in, sign-up and password recovery against this
		// pair of device id and sign-in token, and answers 401 when they do not match.
		body.put("auth", new JSONObject().put("deviceId", kid).put("token", "kidToken"));
		HttpURLConnection http = (HttpURLConnection) new URL(Backend.apiUrl() + "/" + action).openConnection();
		http.setDoOutput(true);
		try (OutputStream out = http.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		// The \A delimiter makes next() return the whole body as one token. getInputStream throws
		// IOException on a 4xx or 5xx status, so a refused call fails the test instead of
		// returning the error JSON.
		try (InputStream in = http.getInputStream(); Scanner all = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
			return new JSONObject(all.next());
		}
	}
}

package com.brarinix.fenrinia.api.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brarinix.fenrinia.api.client.ApiRequest;
import com.brarinix.fenrinia.api.config.Settings;
import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.brarinix.fenrinia.api.connection.ConnectionFactory;
import com.brarinix.fenrinia.api.data.Reading;
import com.brarinix.fenrinia.api.data.ReadingsTable;
import com.brarinix.fenrinia.api.invitation.InvitationManager;
import com.brarinix.fenrinia.api.invitation.InvitationManagerFactory;
import com.brarinix.fenrinia.api.server.PasswordRecoveryRequest;
import com.fenrinia.familysafety.payment.MessageSender;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** The API layer's jobs against the stand-in server on a loopback port. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

	private Context ctx;
	private Settings settings;

	@Before
	public void pointAtStandIn() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		settings = SettingsFactory.create(ctx);
		settings.setValue("apiURL", Backend.apiUrl());
		settings.setValue("invitationsURL", Backend.invitationsUrl());
	}

	/**
	 * Signs up or in as DeviceRegistrar does, from the phone whose device is deviceId ("" = a phone
	 * new to the account); returns DeviceRegistrar's result code.
	 */
	private int sign(boolean up, String email, String password, String deviceId) {
		settings.setValue("deviceId", deviceId);
		final int[] result = new int[1];
		Runnable[] codes = new Runnable[4];
		for (int i = 0; i < 4; i++) {
			final int code = i + 1;
			codes[i] = new Runnable() {
				public void run() {
					result[0] = code;
				}
			};
		}
		ApiRequest request = new ApiRequest(ctx, codes[0], codes[1], codes[2], codes[3]);
		request.setAccount(email);
		request.setPassword(password);
		request.setGeneratedToken(Long.toString(System.nanoTime(), 36).toUpperCase());
		request.putParam("userInfo", "{}");
		request.send(up ? "signup" : "signin");
		return result[0];
	}

	private String own() {
		return settings.getValue("deviceId");
	}

	private void save(String deviceId, int time) throws Exception {
		Reading reading = new Reading();
		reading.setDeviceId(deviceId);
		reading.setTimestamp(time);
		reading.setStatus("n");
		reading.setData(new JSONObject("{\"pos\":{\"loc\":{\"lat\":48.2,\"lon\":16.4}}}"));
		new ReadingsTable(ctx).save(reading);
	}

	private static void waitFor(boolean[] flag) throws InterruptedException {
		for (int i = 0; i < 200 && !flag[0]; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(flag[0]);
	}

	/** A callback that records that it ran on the main thread (they show dialogs). */
	private static Runnable set(final boolean[] flag) {
		return new Runnable() {
			public void run() {
				flag[0] = Looper.myLooper() == Looper.getMainLooper();
			}
		};
	}

	@Test
	public void signUpCreatesAccountAndDeviceAndSignInChecksThePassword() {
		assertEquals(1, sign(true, "ann@family.test", "secret", ""));
		assertEquals(Collections.singletonList(own()), Backend.devicesOf("ann@family.test"));
		assertEquals(3, sign(false, "ann@family.test", "wrong", own()));
		assertEquals(1, sign(false, "ann@family.test", "secret", own()));
		assertEquals(1, Backend.devicesOf("ann@family.test").size());
	}

	@Test
	public void aDeviceBeyondTheFreeSlotsGetsNoFreeSlots() {
		assertEquals(1, sign(true, "bob@family.test", "pw", ""));
		for (int i = 1; i < Backend.FREE_SLOTS; i++) {
			assertEquals(1, sign(false, "bob@family.test", "pw", ""));
		}
		assertEquals(4, sign(false, "bob@family.test", "pw", ""));
		assertNotNull(settings.getValue("tempServerActivationId"));
		assertEquals(Backend.FREE_SLOTS, Backend.devicesOf("bob@family.test").size());
	}

	@Test
	public void aReadingSavedOnOneDeviceIsSeenByAnotherAfterASync() throws Exception {
		sign(true, "cy@family.test", "pw", "");
		String first = own();
		save(first, 1700000000);
		new ActiveAppSync(ctx).run();
		new ReadingsTable(ctx).deleteByDeviceAndTimestamp(first, 1700000000);
		assertEquals(1, sign(false, "cy@family.test", "pw", ""));
		new ActiveAppSync(ctx).run();
		Reading seen = new ReadingsTable(ctx).getLatestForDevice(first);
		assertEquals(1700000000, seen.getTimestamp());
		assertEquals(48.2, seen.getLocation().getLatitude(), 1e-9);
	}

	@Test
	public void anInvitationIsValidatedByItsCodeAndToken() throws Exception {
		sign(true, "dee@family.test", "pw", "");
		boolean[] created = new boolean[1];
		InvitationManager inviter = InvitationManagerFactory.create(ctx, set(created), null);
		inviter.create("Eve", "eve@family.test", "5550100", "child17", "sms");
		waitFor(created);
		String code = String.valueOf(Integer.parseInt(own()) + 406219);
		code = code.substring(code.length() - 6);
		boolean[] validated = new boolean[1];
		InvitationManager invitee = InvitationManagerFactory.create(ctx, set(validated), null, null);
		invitee.validate(code, inviter.getInviteToken());
		waitFor(validated);
		assertEquals("Eve", invitee.getDestName());
		assertEquals("child17", invitee.getProfile());
		boolean[] refused = new boolean[1];
		InvitationManagerFactory.create(ctx, null, null, set(refused)).validate(code, "ZZZZZZ");
		waitFor(refused);
	}

	@Test
	public void aRetriedInvitationKeepsItsStatus() throws Exception {
		settings.setValue("deviceId", "");
		boolean[] created = new boolean[1];
		boolean[] refused = new boolean[1];
		InvitationManager inviter = InvitationManagerFactory.create(ctx, set(created), set(refused));
		inviter.create("Gus", "gus@family.test", "5550101", "child17", "e", "sms");
		waitFor(refused);
		sign(true, "hal@family.test", "pw", "");
		inviter.retry();
		waitFor(created);
		JSONObject invites = ConnectionFactory.call(ctx, "devices/list", new JSONObject()).getJSONObject("invites");
		assertEquals("e", invites.getJSONObject(inviter.getInviteToken()).getString("status"));
	}

	@Test
	public void aCheckinReachesTheAskingDevice() throws Exception {
		sign(true, "fay@family.test", "pw", "");
		String asking = own();
		sign(false, "fay@family.test", "pw", "");
		String asked = own();
		save(asked, 1700000100);
		sign(false, "fay@family.test", "pw", asking);
		CheckinSync request = SyncFactory.createCheckinSync(ctx);
		request.setDeviceId(asked);
		request.requestCheckin();
		sign(false, "fay@family.test", "pw", asked);
		new ActiveAppSync(ctx).run();
		sign(false, "fay@family.test", "pw", asking);
		final Message[] arrived = new Message[1];
		MessageSender.setHandler(new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				if (msg.what == CheckinSync.CHECKIN_ARRIVED) {
					arrived[0] = Message.obtain(msg);
				}
			}
		});
		request.fetchCheckin();
		shadowOf(Looper.getMainLooper()).idle();
		MessageSender.setHandler(null);
		assertEquals(asked, arrived[0].getData().getString("deviceToCheckin"));
		assertEquals(1700000100, new ReadingsTable(ctx).getLatestForDevice(asked).getTimestamp());
	}

	@Test
	public void passwordRecoveryIsAcceptedOnlyForAKnownEmail() {
		sign(true, "gil@family.test", "pw", "");
		PasswordRecoveryRequest request = new PasswordRecoveryRequest(ctx);
		request.setEmail("gil@family.test");
		assertTrue(request.send());
		request.setEmail("nobody@family.test");
		assertFalse(request.send());
	}
}

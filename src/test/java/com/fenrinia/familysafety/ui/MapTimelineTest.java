package com.fenrinia.familysafety.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.brarinix.fenrinia.api.config.Settings;
import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.brarinix.fenrinia.api.dao.AlertDao;
import com.brarinix.fenrinia.api.dao.AlertDaoProvider;
import com.brarinix.fenrinia.api.data.AlertRecord;
import com.brarinix.fenrinia.api.data.DatabaseHelper;
import com.brarinix.fenrinia.api.notifications.MapDataHelper;
import com.brarinix.fenrinia.api.sync.SyncFactory;
import com.fenrinia.familysafety.general.DeviceRegistrar;
import com.fenrinia.familysafety.timeline.TimelineCardView;
import com.fenrinia.gpstracker.R;

import java.time.Duration;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;

/** The map timeline: cards of the entries synced for this account's device. */
@RunWith(RobolectricTestRunner.class)
public class MapTimelineTest {

	private Context ctx;
	private String email = "tl" + System.nanoTime() + "@x.org";
	private String device;
	private int now;
	private Main main;

	@Before
	public void signUpAndSync() throws Exception {
		DatabaseHelper.resetShared();
		TimelineCardView.itemCache = null;
		ctx = RuntimeEnvironment.getApplication();
		Settings settings = SettingsFactory.create(ctx);
		settings.setValue("apiURL", Backend.apiUrl());
		settings.setValue("invitationsURL", Backend.invitationsUrl());
		new DeviceRegistrar(ctx).registerNewUserWithData(email, "secret1",
				new ArrayList<String>());
		DeviceRegistry.getAccountSession(ctx).refresh();
		device = settings.getValue("deviceId");
		now = (int) (System.currentTimeMillis() / 1000);

		JSONArray timeline = new JSONArray();
		timeline.put(entry("callsArrived", "", new JSONObject().put("eventWay", "incoming")
				.put("foreignNumber", "5551234").put("duration", 65)));
		timeline.put(entry("smsArrived", "", new JSONObject().put("eventWay", "outcoming")
				.put("foreignNumber", "5559876").put("message", "See you at five").put("groupConversation", "g1")));
		AlertRecord place = new AlertRecord();
		place.setName("School");
		place.setType("getCloseAway");
		place.setRadius(150);
		AlertRecord speed = new AlertRecord();
		speed.setType("overSpeed");
		speed.setSpeedLimit(80);
		AlertDao alerts = AlertDaoProvider.getInstance(ctx);
		alerts.saveAlert(place, true);
		alerts.saveAlert(speed, true);
		alerts.sync();
		String placeId = alerts.getAlert(place.getId()).getRemoteId();
		String speedId = alerts.getAlert(speed.getId()).getRemoteId();
		JSONObject reading = new JSONObject().put("timestamp", now).put("lat", 38.7).put("lon", -9.1).put("hSpeed", 97);
		timeline.put(entry("getClose", "", occurrence(placeId, new JSONObject().put("startReading", reading.toString()))));
		timeline.put(entry("overSpeed", "", occurrence(speedId, new JSONObject().put("startReading", reading.toString()))));
		timeline.put(entry("welcomeCall", "The calls of your family show here", null));
		timeline.put(entry("x", "Help me", null).put("severity", "panic").put("place", "device-messenger"));
		timeline.put(entry("x", "On my way", null).put("severity", "normal").put("place", "device-messenger"));
		timeline.put(entry("inviteAccept", "", null));
		SyncFactory.upload(ctx, "timeline", timeline);
		JSONArray calls = new JSONArray();
		calls.put(new JSONObject().put("timestamp", now).put("direction", "incoming").put("number", "5551234")
				.put("name", "Dentist").put("duration", 65));
		calls.put(new JSONObject().put("timestamp", now - 600).put("direction", "outcoming").put("number", "5550000")
				.put("duration", 12));
		SyncFactory.upload(ctx, "calls", calls);
		MapDataHelper.getInstance(ctx).sync(true);
	}

	private JSONObject entry(String type, String msg, JSONObject payload) throws Exception {
		JSONObject e = new JSONObject().put("senderDeviceId", Integer.parseInt(device)).put("eventType", type)
				.put("place", "device-timeline").put("severity", "normal").put("title", "").put("msg", msg)
				.put("statusTime", now);
		return payload == null ? e : e.put("payload", payload.toString());
	}

	private static JSONObject occurrence(String alertId, JSONObject payload) throws Exception {
		return new JSONObject().put("occurency", new JSONObject().put("alertId", alertId).put("payload", payload.toString())
				.toString());
	}

	/** Opens Main with the timeline and waits until the loader has put count cards in the list. */
	private MapTimelineFragment open(int count) throws Exception {
		main = Robolectric.buildActivity(Main.class).setup().get();
		MapTimelineFragment timeline = new MapTimelineFragment();
		main.showFragment(timeline, false);
		waitFor(timeline, count);
		return timeline;
	}

	public static void waitFor(MapTimelineFragment timeline, int count) throws Exception {
		for (int i = 0; i < 100 && (timeline.adapter == null || timeline.adapter.getCount() != count); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		assertEquals(count, timeline.adapter.getCount());
	}

	public static View card(MapTimelineFragment timeline, String text) {
		ListView list = timeline.timelineList;
		String all = "";
		for (int i = 0; i < timeline.adapter.getCount(); i++) {
			View card = timeline.adapter.getView(i, null, list);
			TextView desc = (TextView) card.findViewById(R.id.tvNameDesc);
			all += " | " + (desc == null ? null : desc.getText());
			if (desc != null && desc.getText().toString().contains(text)) {
				return card;
			}
		}
		throw new AssertionError("no card with " + text + all);
	}

	@Test
	public void listsACardOfEachKindAndMoreOpensTheCalls() throws Exception {
		MapTimelineFragment timeline = open(8);
		View call = card(timeline, "received a call from");
		assertTrue(((TextView) call.findViewById(R.id.tvDesc)).getText().toString().contains("00:01:05"));
		assertTrue(((TextView) card(timeline, "sent an SMS to").findViewById(R.id.tvDesc)).getText().toString()
				.contains("See you at five"));
		card(timeline, "is near School");
		card(timeline, "went over the limit of");
		card(timeline, "The calls of your family show here");
		TextView panic = (TextView) card(timeline, "sent a panic alert").findViewById(R.id.tvDesc);
		assertEquals("\"Help me\" " + Color.RED, panic.getText() + " " + panic.getCurrentTextColor());
		assertEquals("\"On my way\"", ((TextView) card(timeline, "sent a message").findViewById(R.id.tvDesc)).getText()
				.toString());
		assertEquals(View.GONE, card(timeline, "accepted your invitation").findViewById(R.id.tvDesc).getVisibility());

		call.findViewById(R.id.tvMoreCard).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(CallsHistory.class.getName(), next.getComponent().getClassName());
		CallsHistory history = Robolectric.buildActivity(CallsHistory.class, next).setup().get();
		ListView calls = (ListView) history.findViewById(R.id.lvCallList);
		assertEquals(2, calls.getAdapter().getCount());
	}

	@Test
	public void blockedWordsAreBoldedAsWrittenAndARowThatCannotBeReadStillBinds() throws Exception {
		JSONArray more = new JSONArray();
		JSONObject sms = new JSONObject().put("message", "Bring $100 to the farm at 9 a.m").put("eventWay", "incoming");
		more.put(entry("smsWords", "", occurrence("1", new JSONObject().put("deviceSMS", sms.toString())
				.put("smsWords", new JSONArray().put("$100").put("a.m").toString()))));
		more.put(entry("callsArrived", "", null).put("payload", "not json").put("statusTime", now - 3 * 86400));
		SyncFactory.upload(ctx, "timeline", more);
		MapDataHelper.getInstance(ctx).sync(true);
		MapTimelineFragment timeline = open(10);
		TextView words = (TextView) card(timeline, "received an SMS with blocked words").findViewById(R.id.tvDesc);
		assertEquals("\"Bring $100 to the farm at 9 a.m\"", words.getText().toString());
		assertEquals(2, ((Spanned) words.getText()).getSpans(0, words.length(), StyleSpan.class).length);
		// the oldest row, last in the list, in a new card and in one scrolled out of view
		timeline.adapter.getView(9, null, timeline.timelineList);
		timeline.adapter.getView(9, card(timeline, "went over the limit"), timeline.timelineList);
	}

	@Test
	public void deletingACardRemovesIt() throws Exception {
		MapTimelineFragment timeline = open(8);
		card(timeline, "went over the limit").findViewById(R.id.tvDeleteCard).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(timeline, 7);
	}

	@Test
	public void pastTheTrialNumbersAreMaskedAndATapOpensThePayment() throws Exception {
		Backend.setAccountCTime(email, now - 8 * 86400);
		DeviceRegistry.getAccountSession(ctx).refresh();
		MapTimelineFragment timeline = open(8);
		View call = card(timeline, "received a call from");
		String text = ((TextView) call.findViewById(R.id.tvNameDesc)).getText().toString();
		assertTrue(text, text.contains("******") && !text.contains("5551234"));
		call.findViewById(R.id.tvMoreCard).performClick();
		AlertDialog payment = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(payment.isShowing() && payment.findViewById(R.id.lvUpgradeLines) != null);
		assertNull(shadowOf(main).getNextStartedActivity());
		payment.dismiss();
	}
}

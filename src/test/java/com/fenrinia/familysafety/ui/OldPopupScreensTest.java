package com.fenrinia.familysafety.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.brarinix.fenrinia.api.config.Settings;
import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.brarinix.fenrinia.api.dao.AlertDaoProvider;
import com.brarinix.fenrinia.api.data.AlertRecord;
import com.brarinix.fenrinia.api.data.DatabaseHelper;
import com.brarinix.fenrinia.api.sync.SyncFactory;
import com.fenrinia.familysafety.general.DeviceRegistrar;
import com.fenrinia.familysafety.general.ZmApplication;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** The screens from the older version: call history, callback request, wipe and the alerts list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZmApplication.class)
public class OldPopupScreensTest {

	private Context ctx;
	private String email = "old" + System.nanoTime() + "@x.org";
	private String device;

	@Before
	public void signUp() throws Exception {
		DatabaseHelper.resetShared();
		ctx = RuntimeEnvironment.getApplication();
		Settings settings = SettingsFactory.create(ctx);
		settings.setValue("apiURL", Backend.apiUrl());
		settings.setValue("invitationsURL", Backend.invitationsUrl());
		new DeviceRegistrar(ctx).registerNewUserWithData(email, "secret1", new ArrayList<String>());
		DeviceRegistry.getAccountSession(ctx).refresh();
		device = settings.getValue("deviceId");
	}

	private static void waitUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 100 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		assertTrue(done.call());
	}


	private Intent forDevice(Class<? extends Activity> screen) {
		return new Intent(ctx, screen).putExtra("deviceId", device);
	}

	@Test
	public void callHistorySyncShowsTheDevicesCalls() throws Exception {
		final CallHistory screen = Robolectric.buildActivity(CallHistory.class, forDevice(CallHistory.class)).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.lvCallList);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.llInfoMessages).getVisibility());
		SyncFactory.upload(ctx, "calls", new JSONArray().put(new JSONObject().put("timestamp", 1700000000)
				.put("direction", "incoming").put("number", "5551234").put("name", "Dentist").put("duration", 65))
				.put(new JSONObject().put("timestamp", 1700000600).put("direction", "outcoming").put("number", "5550000")
						.put("duration", 12)));
		screen.syncButton.performClick();
		waitUntil(() -> list.getAdapter().getCount() == 2 && list.getVisibility() == View.VISIBLE);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(getString(R.string.refresh_sync), screen.syncButton.getText().toString());
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("Dentist", ((TextView) first.findViewById(R.id.tvCallName)).getText().toString());
	}

	@Test
	public void callbackSendsTheRequestAndPastTheTrialOffersTheUpgrade() throws Exception {
		Callback screen = Robolectric.buildActivity(Callback.class, forDevice(Callback.class)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) screen.findViewById(R.id.etNumberToCall)).setText("5551234");
		screen.findViewById(R.id.btnCallback).performClick();
		AlertDialog sent = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(sent.isShowing());

		Backend.setAccountCTime(email, System.currentTimeMillis() / 1000 - 8 * 86400);
		DeviceRegistry.getAccountSession(ctx).refresh();
		screen = Robolectric.buildActivity(Callback.class, forDevice(Callback.class)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog expired = ShadowDialog.getLatestDialog();
		assertTrue(expired.isShowing());
		expired.findViewById(R.id.btnUpgrade).performClick();
		AlertDialog payment = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(payment.findViewById(R.id.lvUpgradeLines) != null);
		payment.dismiss();
	}

	@Test
	public void alertsScreenListsTheStoredPlaceAlert() throws Exception {
		AlertRecord alert = new AlertRecord();
		alert.setName("School");
		alert.setType("getClose");
		alert.setAddress("1 Main St");
		alert.setDevices(new JSONArray().put(device));
		alert.setRecurrence(new JSONObject().put("mon", "1").put("tue", "0").put("fri", "1"));
		alert.setStartTime("08h00");
		alert.setEndTime("15h30");
		AlertDaoProvider.getInstance(ctx).saveAlert(alert, true);
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		AlertsScreen screen = new AlertsScreen();
		main.showFragment(screen, false);
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = AlertsScreen.alertsList;
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("School", ((TextView) row.findViewById(R.id.tvAlertName)).getText().toString());
		assertEquals("Monday, Friday / 08h00 - 15h30", ((TextView) row.findViewById(R.id.tvAlertDays)).getText().toString());
		assertEquals(DeviceRegistry.getAccountSession(ctx).getDevice(device).getName() + ".",
				((TextView) row.findViewById(R.id.tvAlertDevices)).getText().toString());
		screen.getView().findViewById(R.id.btnAddAlert).performClick();
		assertEquals(AddAlertInfo.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** With no calls and no alerts stored, showing the screens again keeps one message each. */
	@Test
	public void emptyScreensShownAgainKeepOneMessage() throws Exception {
		ActivityController<CallHistory> calls = Robolectric.buildActivity(CallHistory.class, forDevice(CallHistory.class)).setup();
		calls.pause().resume();
		assertEquals(1, ((ViewGroup) calls.get().findViewById(R.id.llInfoMessages)).getChildCount());

		ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		main.get().showFragment(new AlertsScreen(), false);
		shadowOf(Looper.getMainLooper()).idle();
		main.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, AlertsScreen.infoMessagesLayout.getChildCount());
	}

	@Test
	public void wipeStoresARequestForTheDeviceOnTheServer() throws Exception {
		Wipe screen = Robolectric.buildActivity(Wipe.class, forDevice(Wipe.class)).setup().get();
		screen.findViewById(R.id.btnWipeDevice).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> getString(R.string.wipe_request_sent).equals(String.valueOf(
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		assertEquals(device, SyncFactory.download(ctx, "wipe").getJSONObject(0).getString("deviceId"));
	}

	private String getString(int id) {
		return ctx.getString(id);
	}
}

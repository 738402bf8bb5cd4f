/*
 * Exercises SettingsScreen against the server at Backend.apiUrl(). Each test signs up a new
 * account from this phone, builds the screen with Robolectric, and taps preferences by finding
 * their row in the root adapter. The rename test checks that a new device name reaches both the
 * server's device list and the local session after the screen is paused and stopped. The
 * protection test feeds the device-admin prompt's result back through the shadow activity and
 * checks that the checkbox, the settings value and the device info all follow that result.
 */
package com.fenrinia.familysafety.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.brarinix.fenrinia.api.client.ApiRequest;
import com.brarinix.fenrinia.api.config.Settings;
import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.brarinix.fenrinia.api.connection.ConnectionFactory;
import com.brarinix.fenrinia.api.data.DatabaseHelper;
import com.fenrinia.familysafety.general.ZmApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(application = ZmApplication.class)
public class SettingsScreenTest {

	/** The name this phone has on the stand-in server. */
	private static String serverName(Context ctx, String deviceId) throws Exception {
		// devices/list is called with an empty body, and each entry's deviceId is compared as a
		// string. When the phone is not listed the method returns null, which keeps the rename
		// test's polling loop going.
		JSONArray devices = ConnectionFactory.call(ctx, "devices/list", new JSONObject()).getJSONArray("devices");
		for (int i = 0; i < devices.length(); i++) {
			if (deviceId.equals(devices.getJSONObject(i).optString("deviceId"))) {
				return devices.getJSONObject(i).optString("name");
			}
		}
		return null;
	}

	/** A new account signs up on the stand-in server from this phone. */
	private static Settings signUp(Context ctx) throws Exception {
		// apiURL is written before the ApiRequest is built, so the signup goes to the server given
		// by Backend.
		DatabaseHelper.resetShared();
		Settings settings = SettingsFactory.create(ctx);
		settings.setValue("apiURL", Backend.apiUrl());
		Runnable none = new Runnable() {
			public void run() {
			}
		};
		ApiRequest signUp = new ApiRequest(ctx, none, none, none, none);
		// The nanoTime suffix gives every signup a distinct account name on the shared server.
		signUp.setAccount("settings" + System.nanoTime() + "@family.test");
		signUp.setPassword("pw");
		signUp.setGeneratedToken(Long.toString(System.nanoTime(), 36));
		signUp.putParam("userInfo", "{}");
		signUp.send("signup");
		DeviceRegistry.getSession(ctx).refresh();
		return settings;
	}

	/** Taps the preference's row. */
	private static void click(SettingsScreen screen, Preference preference) {
		// The row is found by identity among the root adapter's items, and onItemClick is called
		// with its position and null view arguments. A preference that is not listed gets no click
		// at all.
		PreferenceScreen root = screen.getPreferenceScreen();
		for (int i = 0; i < root.getRootAdapter().getCount(); i++) {
			if (root.getRootAdapter().getItem(i) == preference) {
				root.onItemClick(null, null, i, 0);
			}
		}
	}

	@Test
	public void aNewDeviceNameIsSavedAndUploadedWhenTheScreenCloses() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		Settings settings = signUp(ctx);

		ActivityController<SettingsScreen> controller = Robolectric.buildActivity(SettingsScreen.class).setup();
		// Idling runs anything that setup posted to the main looper before preferences are looked
		// up.
		shadowOf(Looper.getMainLooper()).idle();
		SettingsScreen screen = controller.get();
		EditTextPreference name = (EditTextPreference) screen.findPreference("deviceName");
		// Tapping the row opens the EditTextPreference dialog, whose edit text and positive button
		// are then driven directly.
		click(screen, name);
		name.getEditText().setText("Kid phone");
		((AlertDialog) name.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Kid phone", name.getSummary());

		// The upload is expected only after pause and stop, so polling starts there. It tries up
		// to 50 times at 100 ms intervals, about 5 s, until the server lists the new name.
		controller.pause().stop();
		String own = settings.getValue("deviceId");
		for (int i = 0; i < 50 && !"Kid phone".equals(serverName(ctx, own)); i++) {
			Thread.sleep(100);
		}
		assertEquals("Kid phone", serverName(ctx, own));
		// Besides the server, the session's current device must carry the new name as well.
		assertEquals("Kid phone", DeviceRegistry.getSession(ctx).getCurrentDevice().getName());
	}

	/** Cancelling the system's device-admin prompt leaves protection off; accepting it turns it on. */
	@Test
	public void uninstallProtectionIsOnOnlyWhenTheAdminPromptIsAccepted() throws Exception {
		Settings settings = signUp(RuntimeEnvironment.getApplication());
		SettingsScreen screen = Robolectric.buildActivity(SettingsScreen.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		CheckBoxPreference protection = (CheckBoxPreference) screen.findPreference("useUninstallProtection");

		// The tap does not check the box by itself; it starts the ACTION_ADD_DEVICE_ADMIN prompt,
		// and the box follows the result sent back.
		click(screen, protection);
		Intent prompt = shadowOf(screen).getNextStartedActivity();
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, prompt.getAction());
		// RESULT_CANCELED must leave all three markers unset: the checkbox,
		// uiUninstallProtectionEnabled and the uninstallProtection device property.
		shadowOf(screen).receiveResult(prompt, Activity.RESULT_CANCELED, null);
		assertFalse(protection.isChecked());
		assertNotEquals("yes", settings.getValue("uiUninstallProtectionEnabled"));
		assertNotEquals("true", screen.deviceInfo.getProperty("uninstallProtection"));

		click(screen, protection);
		prompt = shadowOf(screen).getNextStartedActivity();
		// Before the OK result is delivered, the shadow DevicePolicyManager marks the screen's
		// admin component active, so the screen finds an active admin when it handles the result.
		shadowOf(screen.devicePolicyManager).setActiveAdmin(screen.adminComponent);
		shadowOf(screen).receiveResult(prompt, Activity.RESULT_OK, null);
		assertTrue(protection.isChecked());
		assertEquals("yes", settings.getValue("uiUninstallProtectionEnabled"));
		assertEquals("true", screen.deviceInfo.getProperty("uninstallProtection"));
	}
}

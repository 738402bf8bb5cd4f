package com.fenrinia.familysafety.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.EditTextPreference;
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
		JSONArray devices = ConnectionFactory.call(ctx, "devices/list", new JSONObject()).getJSONArray("devices");
		for (int i = 0; i < devices.length(); i++) {
			if (deviceId.equals(devices.getJSONObject(i).optString("deviceId"))) {
				return devices.getJSONObject(i).optString("name");
			}
		}
		return null;
	}

	@Test
	public void aNewDeviceNameIsSavedAndUploadedWhenTheScreenCloses() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		DatabaseHelper.resetShared();
		Settings settings = SettingsFactory.create(ctx);
		settings.setValue("apiURL", Backend.apiUrl());
		Runnable none = new Runnable() {
			public void run() {
			}
		};
		ApiRequest signUp = new ApiRequest(ctx, none, none, none, none);
		signUp.setAccount("settings" + System.nanoTime() + "@family.test");
		signUp.setPassword("pw");
		signUp.setGeneratedToken(Long.toString(System.nanoTime(), 36));
		signUp.putParam("userInfo", "{}");
		signUp.send("signup");
		DeviceRegistry.getSession(ctx).refresh();

		ActivityController<SettingsScreen> controller = Robolectric.buildActivity(SettingsScreen.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		SettingsScreen screen = controller.get();
		EditTextPreference name = (EditTextPreference) screen.findPreference("deviceName");
		PreferenceScreen root = screen.getPreferenceScreen();
		for (int i = 0; i < root.getRootAdapter().getCount(); i++) {
			if (root.getRootAdapter().getItem(i) == name) {
				root.onItemClick(null, null, i, 0);
			}
		}
		name.getEditText().setText("Kid phone");
		((AlertDialog) name.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Kid phone", name.getSummary());

		controller.pause().stop();
		String own = settings.getValue("deviceId");
		for (int i = 0; i < 50 && !"Kid phone".equals(serverName(ctx, own)); i++) {
			Thread.sleep(100);
		}
		assertEquals("Kid phone", serverName(ctx, own));
		assertEquals("Kid phone", DeviceRegistry.getSession(ctx).getCurrentDevice().getName());
	}
}

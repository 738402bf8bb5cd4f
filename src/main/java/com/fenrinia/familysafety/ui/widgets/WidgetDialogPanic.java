package com.fenrinia.familysafety.ui.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.brarinix.fenrinia.api.config.Settings;
import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.brarinix.fenrinia.api.data.FamilyMessage;
import com.brarinix.fenrinia.api.data.Device;
import com.brarinix.fenrinia.api.data.Reading;
import com.brarinix.fenrinia.api.notifications.MapDataHelper;
import com.brarinix.fenrinia.api.reading.DeviceReadings;
import com.fenrinia.familysafety.general.SmsSender;
import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.gpstracker.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The panic dialog: counts down the cancel timeout, then sends the panic message by SMS to every
 * panic contact and to the family as a panic message of the messenger. Without panic contacts it
 * says so and offers the panic settings.
 */
public class WidgetDialogPanic extends Activity {

	static boolean panicShowing = false;
	Activity activity;
	Context context;
	AlertDialog dialog;
	int secondsLeft;
	final Handler handler = new Handler();
	private final List<Long> contactIds = new ArrayList<Long>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		context = this;
		panicShowing = true;
		Settings settings = SettingsFactory.create(this);
		try {
			String stored = settings.getValue("panicContactsId");
			JSONArray ids = new JSONArray(stored == null ? "[]" : stored);
			for (int i = 0; i < ids.length(); i++) {
				contactIds.add(Long.valueOf(ids.getLong(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String timeout = settings.getValue("uiPanicCancelTimeout");
		secondsLeft = Integer.parseInt(timeout == null ? "5" : timeout);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.panic_dialog_title);
		builder.setMessage(contactIds.isEmpty() ? getString(R.string.panic_no_contacts) : countdownText());
		builder.setNegativeButton(R.string.dismiss, new PanicDismissClickListener(this));
		builder.setNeutralButton(R.string.panic_settings, new PanicSettingsClickListener(this));
		builder.setOnCancelListener(new PanicCancelListener(this));
		dialog = builder.create();
		dialog.setOnDismissListener(new PanicDismissListener(this));
		dialog.show();
		if (!contactIds.isEmpty()) {
			handler.postDelayed(new WidgetDialogPanicCountdown(this), 1000);
		}
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	final String countdownText() {
		return getString(R.string.panic_countdown).replace("|seconds|", String.valueOf(secondsLeft));
	}

	/**
	 * Called every second while the dialog shows; at zero the panic SMS goes out.
	 */
	final void tick() {
		if (!dialog.isShowing()) {
			return;
		}
		secondsLeft--;
		if (secondsLeft > 0) {
			dialog.setMessage(countdownText());
			handler.postDelayed(new WidgetDialogPanicCountdown(this), 1000);
		} else {
			sendPanic();
		}
	}

	/**
	 * The message is the stored panic text, followed by this device's last known position when
	 * the panic settings include it.
	 */
	final void sendPanic() {
		SmsSender sender = new SmsSender(this);
		String message = SettingsFactory.create(this).getValue("uiPanicMessage");
		if (message == null) {
			message = getString(R.string.default_panic_message);
		}
		Device own = ZmApplication.getCurrentDevice();
		if (SmsSender.isLocationIncluded() && own != null) {
			Reading reading = DeviceReadings.getInstance(this).getReading(own.getDeviceId());
			Location location = reading == null ? null : reading.getLocation();
			if (location != null) {
				message = message + " http://maps.google.com/maps?q=" + location.getLatitude() + "," + location.getLongitude();
			}
		}
		sender.setContactIds(contactIds);
		sender.setMessage(message);
		sender.sendSmsToContacts();
		MapDataHelper.getStore(this).send(FamilyMessage.fromMessenger(this, message, "panic"));
		Toast.makeText(this, R.string.panic_sent, Toast.LENGTH_LONG).show();
		dialog.dismiss();
	}
}

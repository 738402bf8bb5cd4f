/*
 * Reads the number from the Callback screen and puts it in a localized request text. That text
 * goes into a FamilyMessage addressed to the screen's selected device, which MapDataHelper sends.
 * A dialog then confirms that the request was sent.
 */
package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.brarinix.fenrinia.api.data.FamilyMessage;
import com.brarinix.fenrinia.api.notifications.MapDataHelper;
import com.fenrinia.familysafety.general.DeviceRegistrar;
import com.fenrinia.gpstracker.R;

/**
 * Asks the selected device to call the number back, as a family message to that device; past the
 * trial a free account gets the upgrade offer instead.
 */
final class CallbackButtonListener implements View.OnClickListener {
	final Callback screen;

	CallbackButtonListener(Callback screen) {
		this.screen = screen;
	}

	public final void onClick(View view) {
		// The trial check comes first, so an expired trial never reaches the number check.
		if (DeviceRegistrar.isTrialExpired()) {
			screen.showFeatureExpired();
			return;
		}
		String number = ((EditText) screen.findViewById(R.id.etNumberToCall)).getText().toString().trim();
		// Blank input is ignored without any message.
		if (TextUtils.isEmpty(number)) {
			return;
		}
		FamilyMessage request = FamilyMessage.fromMessenger(screen, screen.getString(R.string.callback_request, number),
				"normal");
		// screen.selectedDevice must be set by the time the button is pressed.
		request.setDeviceId(screen.selectedDevice.getDeviceId());
		MapDataHelper.getInstance(screen).send(request);
		screen.alertDialog = new AlertDialog.Builder(screen).setMessage(R.string.callback_request_sent)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}

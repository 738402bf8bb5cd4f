/*
 * Collects a name plus an e-mail address or a phone number, checks them, and passes a filled
 * InviteRecord to InviteManager to send. The two buttons share sendInvite and differ only in the
 * channel number they pass.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.fenrinia.familysafety.actions.InviteManager;
import com.fenrinia.familysafety.actions.InviteRecord;
import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.gpstracker.R;

/**
 * Adds a device to the family: invites the person named here by e-mail or by SMS.
 */
public class AddDevice extends Activity {

	private EditText nameField;
	private EditText emailField;
	private EditText phoneField;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_device);
		nameField = (EditText) findViewById(R.id.etAddDeviceName);
		emailField = (EditText) findViewById(R.id.etAddDeviceEmail);
		phoneField = (EditText) findViewById(R.id.etAddDevicePhone);
		findViewById(R.id.btnAddDeviceEmail).setOnClickListener(new AddDeviceEmailInviteClickListener(this));
		findViewById(R.id.btnAddDeviceSms).setOnClickListener(new AddDeviceSmsInviteClickListener(this));
	}

	/**
	 * channel 0: e-mail, 1: SMS.
	 */
	final void sendInvite(int channel) {
		String name = nameField.getText().toString().trim();
		String email = emailField.getText().toString().trim();
		String phone = phoneField.getText().toString().trim();
		// The checks run in a fixed order and only the first failure is shown: network, then name,
		// then the field the chosen channel needs. The other channel's field is never checked, so
		// e-mail may be empty when SMS is used.
		if (!GeneralHelper.isNetworkConnected(this)) {
			Toast.makeText(this, R.string.you_must_be_connected, Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(name)) {
			Toast.makeText(this, R.string.add_device_name_missing, Toast.LENGTH_LONG).show();
		} else if (channel == 0 && !GeneralHelper.isValidEmail(email)) {
			Toast.makeText(this, R.string.ses_email, Toast.LENGTH_LONG).show();
		} else if (channel == 1 && TextUtils.isEmpty(phone)) {
			Toast.makeText(this, R.string.ds_phone_error_msg, Toast.LENGTH_LONG).show();
		} else {
			// Only the chosen channel's address is set on the record, and its type string names
			// that channel.
			InviteRecord record = new InviteRecord();
			record.setName(name);
			record.setProfile("child17");
			// Every channel other than 0 is recorded here as SMS.
			if (channel == 0) {
				record.setType("email");
				record.setEmail(email);
			} else {
				record.setType("sms");
				record.setPhone(phone);
			}
			// The record goes to resendInvitation even for a first invitation.
			new InviteManager(this, record).resendInvitation();
		}
	}
}

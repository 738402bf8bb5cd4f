/*
 * A send button calls sendInvite, which checks both fields, fills a new InviteRecord and starts a
 * create request with SendInviteTokenTask and InviteDismissRunnable as its callbacks.
 * onTokenReceived then stores the token and the derived code and hands on to InviteSendRunnable.
 * State lives in package fields (invitation, sendMode, selectedType, destinationType) that the
 * helper classes read, so each send replaces the previous one.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.brarinix.fenrinia.api.data.Device;
import com.brarinix.fenrinia.api.invitation.InvitationManager;
import com.brarinix.fenrinia.api.invitation.InvitationManagerFactory;
import com.fenrinia.familysafety.actions.InviteRecord;
import com.fenrinia.familysafety.general.SmsSender;
import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;
import com.fenrinia.gpstracker.R;

/**
 * Creates an invitation on the invitations server for the name and address typed here, by SMS
 * ("sms", then the SMS goes out from this phone) or e-mail, and shows its code and token; the
 * message carries a link (40) or the code to type (41). OK returns 100.
 */
public class SendInviteScreen extends Activity {

	Context context;
	ProgressDialog progressDialog;
	SendInviteMessage messageSource;
	int destinationType;
	Device device;
	InviteRecord invitation;
	/**
	 * The type spinner changes it; it starts as "sms", the spinner's first item.
	 */
	String selectedType = "sms";
	/**
	 * Stays 41 until sendInvite sets the mode of the button that was pressed.
	 */
	int sendMode = 41;

	private InvitationManager request;
	private EditText nameField;
	private EditText addressField;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_invite);
		context = this;
		device = DeviceRegistry.getInstance(this).getCurrentDevice();
		messageSource = new SendInviteMessage(this);
		nameField = (EditText) findViewById(R.id.etSendInviteName);
		addressField = (EditText) findViewById(R.id.etSendInviteAddress);

		Spinner typeSpinner = (Spinner) findViewById(R.id.spSendInviteType);
		ArrayAdapter<String> types = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				new String[] { "sms", "email" });
		typeSpinner.setAdapter(types);
		typeSpinner.setOnItemSelectedListener(new SendInviteSpinnerListener(this));

		findViewById(R.id.btnSendInvite).setOnClickListener(new SendInviteClickListener(this));
		findViewById(R.id.btnSendInviteLink).setOnClickListener(new InviteLinkClickListener(this));
		findViewById(R.id.btnSendInviteCode).setOnClickListener(new InviteCodeClickListener(this));
	}

	final void sendInvitation() {
		// Always uses code mode, 41.
		sendInvite(this, 41);
	}

	/**
	 * mode 40: the message carries a link; 41: the code and token to type.
	 */
	static void sendInvite(SendInviteScreen screen, int mode) {
		String name = screen.nameField.getText().toString().trim();
		String address = screen.addressField.getText().toString().trim();
		// Both fields are trimmed first, so spaces alone count as missing, and the message shown
		// has no Cancel button.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(address)) {
			screen.showMessage(R.string.add_device_name_missing, false);
			return;
		}
		screen.sendMode = mode;
		// 1 for SMS and 0 for e-mail; it decides whether the address goes in as a phone number or
		// an e-mail, and the other stays unset.
		screen.destinationType = "sms".equals(screen.selectedType) ? 1 : 0;
		screen.invitation = new InviteRecord();
		screen.invitation.setName(name);
		screen.invitation.setType(screen.selectedType);
		if (screen.destinationType == 1) {
			screen.invitation.setPhone(address);
		} else {
			screen.invitation.setEmail(address);
		}
		// Indeterminate and not cancelable, so the user cannot dismiss it while the request runs.
		screen.progressDialog = ProgressDialog.show(screen, null, screen.getString(R.string.sending_invitation), true, false);
		// The request is kept in a field because onTokenReceived reads the token from it.
		screen.request = InvitationManagerFactory.create(screen, new SendInviteTokenTask(screen),
				new InviteDismissRunnable(screen));
		screen.request.create(screen.invitation.getName(), screen.invitation.getEmail(), screen.invitation.getPhone(), "child17",
				screen.selectedType);
	}

	/**
	 * The server's reply gave the token; the code is the last six digits of this device's id plus
	 * 406219, as the server makes it.
	 */
	final void onTokenReceived() {
		invitation.setToken(request.getInviteToken());
		// parseInt throws NumberFormatException on an id that is not a plain int. Example: id
		// "1234" gives 407453, kept whole; id "700000" gives 1106219, of which "106219" is kept.
		// Any id of 0 or more gives at least six digits, so the substring start is never negative.
		String code = String.valueOf(Integer.parseInt(device.getId()) + 406219);
		invitation.setCode(code.substring(code.length() - 6));
		// Runs in place rather than being posted.
		new InviteSendRunnable(this).run();
	}

	static String getResultMessage(SendInviteScreen screen) {
		return screen.getString(R.string.send_invite_sent).replace("|name|", screen.invitation.getName())
				.replace("|code|", screen.invitation.getCode()).replace("|token|", screen.invitation.getToken());
	}

	static void trackInvite(SendInviteScreen screen, String smsText, String result) {
		// The event name joins mode and type, e.g. mode 40 by SMS logs "sendInvite_link_sms".
		AnalyticsHelper.logEvent("clk", "sendInvite_" + (screen.sendMode == 40 ? "link_" : "code_") + screen.selectedType);
	}

	final void onInviteSent(String result, String smsText) {
		new AlertDialog.Builder(this).setTitle(R.string.contact_invitation).setMessage(result).setCancelable(false)
				.setPositiveButton(android.R.string.ok, new InviteSentFinishListener(this)).show();
	}

	/**
	 * The SMS invitation goes out from this phone.
	 */
	final void sendGuardianInvite(String smsText, String result) {
		SmsSender sms = new SmsSender(this);
		sms.setPhoneNumber(invitation.getPhone());
		sms.setMessage(smsText);
		sms.sendSms();
	}

	final void showMessage(int resId, boolean cancelable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(resId).setCancelable(cancelable)
				.setPositiveButton(android.R.string.ok, new InviteOkDismissListener(this));
		// Only cancelable messages get a Cancel button; the form error from sendInvite gets OK
		// alone.
		if (cancelable) {
			builder.setNegativeButton(android.R.string.cancel, new InviteCancelDismissListener(this));
		}
		builder.show();
	}
}

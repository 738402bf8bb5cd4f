/*
 * Builds the invite form: the three text fields share one InviteTextWatcher, and six buttons get
 * listeners for their channels. A task posted to the main handler runs after onCreate returns.
 * Input is read fresh on every call through getInviteeName, getPhone and getEmail, and
 * validateInput enables the send buttons from those values. The send buttons go to the server
 * through SendInviteSender; the open buttons build a platform intent. inviteOpened records whether
 * that intent could start, which decides whether showErrorDialog appears.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.brarinix.fenrinia.api.invitation.InvitationManagerFactory;
import com.fenrinia.familysafety.actions.InviteManager;
import com.fenrinia.familysafety.adapters.SpinnerTextAdapter;
import com.fenrinia.familysafety.adapters.items.DeviceItem;
import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.gpstracker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Invites someone (a contact chosen in the spinner, or a typed name) by SMS, e-mail or WhatsApp
 * through the invitations server; or opens the phone's SMS, mail or WhatsApp app with a note
 * about the app.
 */
public class SendInviteContactScreen extends Activity {

	Context context;
	/**
	 * A contact picked in the spinner; when it is set, it takes the place of the typed name.
	 */
	String selectedContact;
	SendInviteSender inviteSender;

	private EditText nameField;
	private EditText emailField;
	private EditText phoneField;
	private Spinner contactSpinner;
	/**
	 * Result of the last openInvite call; it is false until one has been tried.
	 */
	private boolean inviteOpened;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_invite_contact);
		context = this;
		inviteSender = new SendInviteSender(this);
		nameField = (EditText) findViewById(R.id.etInviteName);
		emailField = (EditText) findViewById(R.id.etInviteEmail);
		phoneField = (EditText) findViewById(R.id.etInvitePhone);
		contactSpinner = (Spinner) findViewById(R.id.spInviteContact);

		InviteTextWatcher watcher = new InviteTextWatcher(this);
		nameField.addTextChangedListener(watcher);
		emailField.addTextChangedListener(watcher);
		phoneField.addTextChangedListener(watcher);

		findViewById(R.id.btnSendSmsInvite).setOnClickListener(new SendSmsInviteClickListener(this));
		findViewById(R.id.btnSendEmailInvite).setOnClickListener(new SendEmailInviteClickListener(this));
		findViewById(R.id.btnSendWhatsAppInvite).setOnClickListener(new SendWhatsAppInviteClickListener(this));
		findViewById(R.id.btnOpenSmsInvite).setOnClickListener(new SmsInviteClickListener(this));
		findViewById(R.id.btnOpenEmailInvite).setOnClickListener(new EmailInviteClickListener(this));
		findViewById(R.id.btnOpenWhatsAppInvite).setOnClickListener(new WhatsAppInviteClickListener(this));

		// Posting delays SendInviteRefreshTask until onCreate has returned and the layout is set.
		new Handler().post(new SendInviteRefreshTask(this));
	}

	final String getInviteeName() {
		// The selected contact is returned as it is, while the typed name is trimmed.
		return selectedContact != null ? selectedContact : nameField.getText().toString().trim();
	}

	final String getPhone() {
		String phone = phoneField.getText().toString().trim();
		// Blank or space-only input gives null rather than "", so callers test for null.
		return phone.length() > 0 ? phone : null;
	}

	final String getEmail() {
		String email = emailField.getText().toString().trim();
		return email.length() > 0 ? email : null;
	}

	/**
	 * The send buttons work once there is a name and the address their channel needs.
	 */
	final void validateInput() {
		boolean named = !TextUtils.isEmpty(getInviteeName());
		// SMS and WhatsApp both need a name and a phone number.
		boolean phone = getPhone() != null;
		findViewById(R.id.btnSendSmsInvite).setEnabled(named && phone);
		findViewById(R.id.btnSendWhatsAppInvite).setEnabled(named && phone);
		// The null test comes first, so isValidEmail only ever gets a non-null address.
		findViewById(R.id.btnSendEmailInvite).setEnabled(named && getEmail() != null
				&& GeneralHelper.isValidEmail(getEmail()));
	}

	/**
	 * Opens the phone's own app for the channel ("sms", "email", "whats") with a note about this
	 * app.
	 */
	final void openInvite(String channel) {
		String text = getString(R.string.send_invite_open_text);
		Intent intent;
		if (channel.equals("email")) {
			// With no e-mail address the URI is a bare "mailto:", so the mail app opens with an
			// empty recipient; "smsto:" below works the same way.
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (getEmail() != null ? getEmail() : "")));
			intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.contact_invitation));
			intent.putExtra(Intent.EXTRA_TEXT, text);
		} else if (channel.equals("sms")) {
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (getPhone() != null ? getPhone() : "")));
			intent.putExtra("sms_body", text);
		} else {
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			// setPackage limits the share to that one app, so without it installed the intent does
			// not resolve and no chooser appears.
			intent.setPackage("com.whatsapp");
			intent.putExtra(Intent.EXTRA_TEXT, text);
		}
		// resolveActivity is null when no app can take the intent, and starting such an intent
		// throws ActivityNotFoundException, so it is only started when it resolves.
		inviteOpened = intent.resolveActivity(getPackageManager()) != null;
		if (inviteOpened) {
			startActivity(intent);
		}
	}

	/**
	 * Shown when no app could open the invitation.
	 */
	final void showErrorDialog(int resId) {
		// Depends on openInvite having run first; after a successful open it shows nothing.
		if (!inviteOpened) {
			new AlertDialog.Builder(this).setMessage(resId)
					.setPositiveButton(android.R.string.ok, new SendInviteDismissListener(this)).show();
		}
	}

	final void showHelpScreen() {
		findViewById(R.id.tvSendInviteHelp).setVisibility(View.VISIBLE);
	}

	/**
	 * Asks the invitations server which invitation waits for this e-mail or phone, as the
	 * invitee's phone does at sign-up.
	 */
	final void sendGcmInvite() {
		// No callbacks are passed and the return value is not kept, so this screen does not act on
		// the reply.
		InvitationManagerFactory.create(this, null, null).sendSignupInvitation(getEmail(), getPhone());
	}

	final void showContactList() {
		List<String> names = new ArrayList<String>();
		// Item 0 is a prompt, so each contact's spinner position is one more than its index among
		// the contacts.
		names.add(getString(R.string.send_invite_choose_contact));
		for (DeviceItem item : ContactsScreen.readContacts(this, 41, false)) {
			names.add(item.getName());
		}
		SpinnerTextAdapter adapter = new SpinnerTextAdapter(this);
		adapter.setTitles(names);
		// Titles and values are the same list of names.
		adapter.setValues(names);
		contactSpinner.setAdapter(adapter);
		contactSpinner.setOnItemSelectedListener(new InviteContactSpinnerListener(this));
	}

	final void showWhatsApp() {
		boolean installed = true;
		try {
			// getPackageInfo throws NameNotFoundException when the package is absent, and that
			// exception is the test for whether WhatsApp is installed.
			getPackageManager().getPackageInfo("com.whatsapp", 0);
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		int visibility = installed ? View.VISIBLE : View.GONE;
		findViewById(R.id.btnSendWhatsAppInvite).setVisibility(visibility);
		findViewById(R.id.btnOpenWhatsAppInvite).setVisibility(visibility);
	}

	final void showSms() {
		// Devices without telephony lose both SMS buttons.
		int visibility = getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY) ? View.VISIBLE : View.GONE;
		findViewById(R.id.btnSendSmsInvite).setVisibility(visibility);
		findViewById(R.id.btnOpenSmsInvite).setVisibility(visibility);
	}

	final void showShareOption() {
		findViewById(R.id.llOpenInvite).setVisibility(View.VISIBLE);
	}

	final void showEmail() {
		findViewById(R.id.btnSendEmailInvite).setVisibility(View.VISIBLE);
		findViewById(R.id.btnOpenEmailInvite).setVisibility(View.VISIBLE);
	}

	final void refresh() {
		// Only revalidates; the visibility set by the show methods stays as it is.
		validateInput();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// a WhatsApp invitation comes back with its channel as request code
		InviteManager.onShareResult(resultCode);
	}
}

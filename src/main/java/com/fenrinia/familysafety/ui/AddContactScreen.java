/*
 * Invites a phone contact in one of two ways. One button opens the system contact picker, and the
 * chosen contact's id is read from the returned URI. The other builds a dialog that lists the
 * phone's contacts through ContactsAdapter. Either way the flow ends in a ContactInviteDialog for
 * that contact id. Activity results with any other request code go to InviteManager.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.fenrinia.familysafety.actions.InviteManager;
import com.fenrinia.familysafety.adapters.ContactsAdapter;
import com.fenrinia.familysafety.adapters.items.DeviceItem;
import com.fenrinia.familysafety.ui.widgets.ContactInviteDialog;
import com.fenrinia.gpstracker.R;

import java.util.ArrayList;

/**
 * Adds a family member by inviting one of the phone's contacts: picked with the phone's contact
 * picker, or chosen from a list in a dialog. The contact's invite dialog then sends the
 * invitation.
 */
public class AddContactScreen extends Activity {

	/**
	 * onActivityResult uses this code to tell a contact pick apart from every other result that
	 * reaches this activity.
	 */
	static final int PICK_CONTACT_REQUEST = 1002;

	/**
	 * The list dialog's adapter, replaced each time createContactDialog runs.
	 */
	ContactsAdapter contactPicker;
	DeviceItem selectedContact;
	Dialog contactDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_contact);
		findViewById(R.id.btnPickContact).setOnClickListener(new AddContactPickClickListener(this));
		findViewById(R.id.btnChooseContact).setOnClickListener(new AddContactShowDialogClickListener(this));
	}

	final void pickContact() {
		startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), PICK_CONTACT_REQUEST);
	}

	final Dialog createContactDialog() {
		ListView list = new ListView(this);
		// A new adapter is built on every call, so the list shows the contacts as they are read at
		// that moment.
		contactPicker = new ContactsAdapter(this, 31, 41, null, ContactsScreen.readContacts(this, 41, false), new ArrayList());
		list.setAdapter(contactPicker);
		return new AlertDialog.Builder(this)
				.setTitle(R.string.add_contact_choose)
				.setView(list)
				.setPositiveButton(R.string.send_invitation, new AddContactConfirmClickListener(this))
				.setNegativeButton(android.R.string.cancel, new AddContactCancelClickListener(this))
				.create();
	}

	final void onContactSelected(DeviceItem contact) {
		// A null contact gets only a message dialog; otherwise the contact's numeric id is passed
		// on as a string.
		if (contact == null) {
			new AlertDialog.Builder(this).setMessage(R.string.add_contact_none)
					.setPositiveButton(android.R.string.ok, new AddContactDismissClickListener(this)).show();
		} else {
			new ContactInviteDialog(this, this, String.valueOf(contact.getId())).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_CONTACT_REQUEST) {
			// A cancelled pick, or one with no data, shows nothing.
			if (resultCode == RESULT_OK && data != null && data.getData() != null) {
				// The contact id is the last path segment of the returned content URI, so a URI
				// ending in /contacts/42 gives "42".
				new ContactInviteDialog(this, this, data.getData().getLastPathSegment()).show();
			}
		} else {
			// a WhatsApp invitation comes back with its channel as request code
			InviteManager.onShareResult(resultCode);
		}
	}
}

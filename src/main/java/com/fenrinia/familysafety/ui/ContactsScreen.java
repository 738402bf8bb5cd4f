/*
 * Lists the phone's contacts that have a phone number or an e-mail address and lets the user pick
 * one or several of them. It then either returns the picks or starts an invitation. onResume runs
 * the refresh runnable on the main thread, and loadContacts starts a load task whose thread calls
 * loadContactData. The adapter's static selectedItems list is what returnSelection,
 * showInviteDialog and addSelectedContact read. The static fields carry the loaded lists and the
 * current options between this activity, its helper classes and its static methods. screenContext
 * is the last created screen, which addSelectedContact casts back to ContactsScreen.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.fenrinia.familysafety.actions.InviteManager;
import com.fenrinia.familysafety.actions.InviteRecord;
import com.fenrinia.familysafety.adapters.ContactsAdapter;
import com.fenrinia.familysafety.adapters.items.ContactsSelected;
import com.fenrinia.familysafety.adapters.items.DeviceItem;
import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.gpstracker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact picker. Extras: selectOption (30 several contacts, 31 one contact), selectType (41 phone
 * numbers, 40 e-mail addresses), recommendedContacts (starred contacts first, under their own
 * section). With several contacts, Done returns them as the ArrayList extra "contacts"
 * (ContactsSelected). With one contact, picking it asks how to invite it (SMS, e-mail, WhatsApp)
 * and sends the invitation.
 */
public class ContactsScreen extends Activity {

	/**
	 * Set in every onCreate and cast back by addSelectedContact, so the static calls always act on
	 * the newest ContactsScreen.
	 */
	static Context screenContext;
	static List contacts;
	static List allContacts;
	static List lastAllContacts;
	static boolean showSections = true;
	/**
	 * Static like the other options, so when the intent has no extras the values of the previous
	 * screen stay in force.
	 */
	static int displayType = 41;
	static boolean searchEnabled = true;
	static boolean contactsLoaded = false;

	/**
	 * Contact ids shown as already selected (List of Long); the panic settings fill it.
	 */
	public static List<Long> selectedContactIds = null;

	ContactsAdapter adapter;
	int layoutRes = R.layout.contact_line;
	ListView listView;
	EditText searchField;
	boolean pendingSelected = false;
	DeviceItem pendingItem;

	int selectOption = 30;
	private View loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_screen);
		screenContext = this;

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			selectOption = extras.getInt("selectOption", 30);
			displayType = extras.getInt("selectType", 41);
			showSections = extras.getBoolean("recommendedContacts", false);
		}

		listView = (ListView) findViewById(R.id.lvContacts);
		searchField = (EditText) findViewById(R.id.etSearchContacts);
		loadingView = findViewById(R.id.pbContactsLoading);

		// Done and Cancel share one listener class, which tells the buttons apart by view id.
		findViewById(R.id.btnContactsDone).setOnClickListener(new ContactsScreenDoneClickListener(this));
		findViewById(R.id.btnContactsCancel).setOnClickListener(new ContactsScreenDoneClickListener(this));

		// this screen has nothing loaded yet
		contactsLoaded = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs the refresh at once on the main thread rather than posting it, so it happens during
		// each resume.
		new ContactsScreenRefreshRunnable(this).run();
	}

	/**
	 * Reads the phone's contacts. Runs on the load task's thread.
	 */
	static void loadContactData(ContactsScreen screen) {
		ArrayList<DeviceItem> list = readContacts(screen, displayType, showSections);
		contacts = list;
		// A separate list, so later changes to contacts leave the full list as it was read.
		// contactsLoaded is set only after both lists are assigned.
		allContacts = new ArrayList(list);
		contactsLoaded = true;
	}

	/**
	 * The contacts that have a phone number (type 41) or an e-mail address (40), by name; with
	 * starredFirst, starred contacts come first and are marked recommended.
	 */
	static ArrayList<DeviceItem> readContacts(Context context, int type, boolean starredFirst) {
		// The values are keyed by contact id and then by data type, and the contact id is looked
		// up as an int.
		SparseArray<SparseArray<String>> values = type == 41 ? GeneralHelper.getAllContactPhones(context)
				: GeneralHelper.getAllContactEmails(context);
		ArrayList<DeviceItem> list = new ArrayList<DeviceItem>();
		// With starredFirst the sort order becomes "starred DESC, display_name ASC". For example,
		// a starred "Zoe" comes before an unstarred "Anna".
		String order = starredFirst ? ContactsContract.Contacts.STARRED + " DESC, " : "";
		Cursor c = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
				new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
						ContactsContract.Contacts.STARRED }, null, null,
				order + ContactsContract.Contacts.DISPLAY_NAME + " ASC");
		if (c != null) {
			try {
				while (c.moveToNext()) {
					long id = c.getLong(0);
					SparseArray<String> v = values.get((int) id);
					// Contacts with no number or address of the wanted kind, or with no display
					// name, are left out.
					if (v == null || v.size() == 0 || c.getString(1) == null) {
						continue;
					}
					// a mobile number is the one shown, when there is one
					String address = type == 41 ? v.get(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, v.valueAt(0))
							: v.valueAt(0);
					// The recommended flag is true only when starredFirst was asked for and the
					// contact's starred column is 1. All the contact's values are kept for
					// choosing one later.
					list.add(new DeviceItem(id, null, c.getString(1), address, starredFirst && c.getInt(2) == 1, false, v));
				}
			} finally {
				// The cursor is closed even if reading a row throws.
				c.close();
			}
		}
		return list;
	}

	static void showNoNetworkMessage(ContactsScreen screen) {
		Toast.makeText(screen, R.string.you_must_be_connected, Toast.LENGTH_LONG).show();
	}

	static void showSelectionError(ContactsScreen screen) {
		Toast.makeText(screen, R.string.add_kid_select_option, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Sends the invitation of the picked contact; once it is stored the contact shows as
	 * selected.
	 */
	static void addSelectedContact(InviteRecord record) {
		ContactsScreen screen = (ContactsScreen) screenContext;
		// Precondition: selectedItems holds at least one item, or get(0) throws.
		screen.pendingItem = (DeviceItem) ContactsAdapter.selectedItems.get(0);
		screen.pendingSelected = true;
		InviteManager manager = new InviteManager(screen, record);
		// The pending action is set before the invitation is sent, so it is already in place when
		// the manager finishes.
		InviteManager.setPendingAction(new ContactsScreenAddRunnable(screen));
		manager.resendInvitation();
	}

	final void loadContacts() {
		// The load task gets an add runnable to run along with its load.
		new ContactsScreenLoadTask(this, new ContactsScreenAddRunnable(this)).execute();
	}

	final void refreshContacts() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	final void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
	}

	final void hideLoading() {
		loadingView.setVisibility(View.GONE);
	}

	/**
	 * Single selection: asks how to invite the contact just picked.
	 */
	final void showInviteDialog() {
		if (ContactsAdapter.selectedItems.isEmpty()) {
			return;
		}
		// Only the first selected item is invited; the other picks are ignored.
		DeviceItem item = (DeviceItem) ContactsAdapter.selectedItems.get(0);
		InviteRecord record = new InviteRecord();
		record.setName(item.getName());
		record.setContactId(item.getId());
		record.setProfile("child17");
		if (displayType == 41) {
			// A value the user chose on the item wins over the item's default number or address.
			record.setPhone(item.getSelectedValue() != null ? item.getSelectedValue() : item.getAddress());
		} else {
			record.setEmail(item.getSelectedValue() != null ? item.getSelectedValue() : item.getAddress());
		}

		View view = getLayoutInflater().inflate(R.layout.dialog_invite_type, null);
		RadioGroup group = (RadioGroup) view.findViewById(R.id.rgInviteType);
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.add_kid_popup_confirmation).replace("|name|", item.getName()))
				.setView(view)
				.setPositiveButton(R.string.send_invitation, new ContactsScreenOkClickListener(this))
				.setNegativeButton(android.R.string.cancel, new ContactsScreenDismissClickListener(this))
				.create();
		// The show listener gets the radio group and the record, so it can read the chosen channel
		// from the group.
		dialog.setOnShowListener(new ContactsScreenShowListener(this, group, record));
		dialog.setOnCancelListener(new ContactsScreenCancelListener(this));
		dialog.setOnDismissListener(new ContactsScreenDismissListener(this));
		dialog.show();
	}

	/**
	 * Returns the selected contacts as "contacts".
	 */
	final void returnSelection() {
		ArrayList<ContactsSelected> selected = new ArrayList<ContactsSelected>();
		for (Object o : ContactsAdapter.selectedItems) {
			DeviceItem item = (DeviceItem) o;
			String value = item.getSelectedValue() != null ? item.getSelectedValue() : item.getAddress();
			// Each pick carries its chosen value (or the default address), its id as a string and
			// its name; the last two constructor arguments are null.
			selected.add(new ContactsSelected(value, String.valueOf(item.getId()), item.getName(), null, null));
		}
		Intent data = new Intent();
		data.putParcelableArrayListExtra("contacts", selected);
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * Invitations sent from here come back through the WhatsApp share (request code = channel).
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is passed on; the request code is not checked here.
		InviteManager.onShareResult(resultCode);
	}
}

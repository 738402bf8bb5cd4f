/*
 * Panic settings screen: onCreate loads the layout, stores defaults for any missing panic values,
 * attaches the four listeners and shows summaries. The store, the application context and two
 * preferences are static so that the static loadSettings and updateSummary can reach them.
 * Selected contact ids are kept as a JSON array string under "panicContactsId". ContactsScreen
 * returns the picks to onActivityResult, which stores them and calls loadSettings to rebuild
 * ContactsScreen.selectedContactIds and the contacts summary.
 */
package com.fenrinia.familysafety.settings;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.Menu;
import android.view.MenuItem;

import com.brarinix.fenrinia.api.config.Settings;
import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.fenrinia.familysafety.adapters.items.ContactsSelected;
import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.familysafety.ui.ContactsScreen;
import com.fenrinia.gpstracker.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SettingsPanicScreen extends PreferenceActivity
{
	/**
	 * Static fields are set in onCreate; until then updateSummary does nothing.
	 */
	static Context appContext;
	private PreferenceScreen panicScreen;
	private PreferenceCategory smsCategory;
	private static CheckBoxPreference positionPreference;
	private Preference messagePreference;
	private static Preference contactsPreference;
	Preference timeoutPreference;

	/**
	 * Each listener is built with this activity when the activity is constructed, before onCreate
	 * runs.
	 */
	private Preference.OnPreferenceChangeListener timeoutChangeListener = new PanicTimeoutChangeListener(this);

	private Preference.OnPreferenceChangeListener messageChangeListener = new PanicMessageChangeListener(this);

	private Preference.OnPreferenceClickListener contactsClickListener = new PanicContactsClickListener(this);

	private Preference.OnPreferenceChangeListener positionChangeListener = new PanicIncludeLocationChangeListener(this);

	static Settings settingsStore;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		appContext = this.getApplication();

		settingsStore = SettingsFactory.create(appContext);

		this.addPreferencesFromResource(R.layout.settings_panic);

		ActionBar actionBar = getActionBar();
		actionBar.setTitle(R.string.panic_settings);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);

		// Store defaults for missing or outdated panic settings
		if(settingsStore.get("uiPanicMessage") == null || settingsStore.get("uiPanicMessage").equals(appContext.getResources().getString(R.string.default_panic_message_old)))
		{
			// Only a missing message, or one equal to the old default text, is replaced; any
			// message the user wrote is kept.
			settingsStore.set("uiPanicMessage", appContext.getString(R.string.default_panic_message));
		}
		if(settingsStore.get("uiPanicCancelTimeout") == null)
		{
			// The timeout is stored as text; "5" shows as "(5 <seconds>)" in the summary.
			settingsStore.set("uiPanicCancelTimeout", "5");
		}
		if(settingsStore.get("panicIncludeLocation") == null)
		{
			// Stored as the string "true", which loadSettings compares to decide the position
			// checkbox.
			settingsStore.set("panicIncludeLocation", "true");
		}
		if(settingsStore.get("panicContactsId") == null)
		{
			// Contact ids are stored as a JSON array string, so an empty list is "[]" and still
			// parses in loadSettings.
			settingsStore.set("panicContactsId", "[]");
		}

		panicScreen = (PreferenceScreen) findPreference("panicSettings");
		smsCategory = (PreferenceCategory) findPreference("pCSMS");

		positionPreference = (CheckBoxPreference) findPreference("includePosition");
		positionPreference.setOnPreferenceChangeListener(positionChangeListener);

		messagePreference = findPreference("panicMessage");
		messagePreference.setOnPreferenceChangeListener(messageChangeListener);

		timeoutPreference = findPreference("panicTimeout");
		timeoutPreference.setOnPreferenceChangeListener(timeoutChangeListener);

		contactsPreference = findPreference("selectContacts");
		contactsPreference.setOnPreferenceClickListener(contactsClickListener);

		// This runs before the stored ids are loaded, so it shows whatever
		// ContactsScreen.selectedContactIds held already; loadSettings refreshes it again.
		SettingsPanicScreen.updateSummary(contactsPreference);

		// This must run after the defaults above, because loadSettings calls equals on
		// "panicIncludeLocation" with no null check.
		loadSettings();

		// Update the summary for the message and timeout
		SettingsPanicScreen.updateSummary(messagePreference);
		SettingsPanicScreen.updateSummary(timeoutPreference);
		SettingsPanicScreen.updateSummary(timeoutPreference);

		// Without telephony, remove the SMS preferences
		if(!GeneralHelper.hasTelephony(appContext))
		{
			// Removing the category hides every SMS preference inside it.
			panicScreen.removePreference(smsCategory);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// A null item counts as handled and does nothing.
		if(item != null)
		{
			switch(item.getItemId())
			{
				case android.R.id.home:
					finish();
					return true;

				default:
					return super.onOptionsItemSelected(item);
			}
		}
		return true;
	}


	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		return super.onPrepareOptionsMenu(menu);
	}

	private static void loadSettings()
	{
		// Calls equals on the stored value directly; onCreate's defaults make it non-null, and
		// anything other than "true" unchecks the box.
		if(settingsStore.get("panicIncludeLocation").equals("true"))
		{
			positionPreference.setChecked(true);
		}
		else
		{
			positionPreference.setChecked(false);
		}

		try
		{
			// If the stored text is not a JSON array, the outer catch runs and selectedContactIds
			// keeps its previous list.
			JSONArray tempContacts = new JSONArray(settingsStore.get("panicContactsId"));

			List<Long> temp = new ArrayList<Long>();

			int count = tempContacts.length();

			for(int i = 0; i < count; i++)
			{
				try
				{
					// An element that cannot be read as a long is skipped; for example, [12,"x",7]
					// yields the list [12, 7].
					temp.add(tempContacts.getLong(i));
				}
				catch(Exception ex)
				{
					String c = appContext.getClass().getName();
					String m = "loadSettings() b: " + ex.getMessage();
				}
			}

			// The list is replaced only after the whole array has been read.
			ContactsScreen.selectedContactIds = temp;
		}
		catch(Exception ex)
		{
			String c = appContext.getClass().getName();
			String m = "loadSettings() a: " + ex.getMessage();

		}

		// Runs even when parsing failed, so the summary matches whatever selectedContactIds now
		// holds.
		SettingsPanicScreen.updateSummary(contactsPreference);
	}

	static void updateSummary(final Preference preference)
	{
		// A null preference, or a call made before onCreate has set the static store and context,
		// changes nothing.
		if(preference == null)
		{
			return;
		}

		if(settingsStore != null && appContext != null)
		{
			if(preference.getKey().equals("panicMessage"))
			{
				preference.setSummary(settingsStore.get("uiPanicMessage"));
			}
			else if(preference.getKey().equals("panicTimeout"))
			{
				// Example: a stored timeout of "5" gives "(5 ", the short seconds label, ")", two
				// spaces and the panic summary text.
				preference.setSummary("(" + settingsStore.get("uiPanicCancelTimeout") + " " + appContext.getResources().getString(R.string.short_med_seconds) + ")  " + appContext.getResources().getString(R.string.panic_set_summary));
			}
			else if(preference.getKey().equals("selectContacts"))
			{
				int count = 0;

				if(ContactsScreen.selectedContactIds != null)
				{
					count = ContactsScreen.selectedContactIds.size();
				}

				// A null or empty list shows the no-contacts text; 3 ids show "3 " followed by the
				// selected-contacts label.
				if(count == 0)
				{
					preference.setSummary(appContext.getResources().getString(R.string.no_contacts_selected));
				}
				else
				{
					preference.setSummary("" + count + " " + appContext.getResources().getString(R.string.selected_contacts));
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Result code 0 is Activity.RESULT_CANCELED, so a cancelled picker leaves the stored ids
		// alone.
		if(resultCode == 0)
		{
			return;
		}

		switch(requestCode)
		{
			// 100 is the request code PanicContactsClickListener starts ContactsScreen with.
			case 100:
				try
				{
					ArrayList<ContactsSelected> temp = data.getExtras().getParcelableArrayList("contacts");
					JSONArray tempContacts = new JSONArray();

					for(ContactsSelected contact : temp)
					{
						// Only the id of each picked contact is kept, as a long in the JSON array.
						tempContacts.put(Long.valueOf(contact.id));
					}

					settingsStore.set("panicContactsId", tempContacts.toString());

					// Reloads from the store so selectedContactIds and the contacts summary follow
					// the new choice.
					loadSettings();
				}
				catch(Exception ex)
				{
					// Null data or a missing "contacts" list throws before the store is written,
					// so the stored ids stay as they were.
					String c = getClass().getName();
				}

				break;

		}
	}
}

package com.fenrinia.familysafety.settings;

import android.content.Intent;
import android.preference.Preference;

import com.fenrinia.familysafety.ui.ContactsScreen;

final class PanicContactsClickListener implements Preference.OnPreferenceClickListener
{
	final SettingsPanicScreen screen;

	PanicContactsClickListener(SettingsPanicScreen cnt)
	{
		screen = cnt;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference)
	{
		Intent i2 = new Intent(SettingsPanicScreen.appContext, ContactsScreen.class);
		i2.putExtra("whitouContactScreen", false);
		i2.putExtra("recommendedContacts", false);
		i2.putExtra("selectOption", 30);
		i2.putExtra("selectType", 41);

		// Request code 100 is matched in SettingsPanicScreen.onActivityResult; returning false
		// reports the click as not handled.
		screen.startActivityForResult(i2, 100);

		return false;
	}
}

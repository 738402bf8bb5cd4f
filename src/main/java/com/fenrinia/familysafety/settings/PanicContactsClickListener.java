/*
 * Opens ContactsScreen for a result with request code 100, which
 * SettingsPanicScreen.onActivityResult turns into the stored panic contact ids.
 */
package com.fenrinia.familysafety.settings;

import android.content.Intent;
import android.preference.Preference;

import com.fenrinia.familysafety.ui.ContactsScreen;

final class PanicContactsClickListener implements Preference.OnPreferenceClickListener
{
	final SettingsPanicScreen screen;

	PanicContactsClickListener(SettingsPanicScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference)
	{
		Intent intent = new Intent(SettingsPanicScreen.appContext, ContactsScreen.class);
		intent.putExtra("whitouContactScreen", false);
		intent.putExtra("recommendedContacts", false);
		intent.putExtra("selectOption", 30);
		intent.putExtra("selectType", 41);

		screen.startActivityForResult(intent, 100);

		// Returning false leaves the click unconsumed, so Preference's default click handling
		// still follows.
		return false;
	}
}

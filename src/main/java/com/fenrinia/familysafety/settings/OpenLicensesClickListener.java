/*
 * Preference click handler that shows an alert with the licence text, using the owner's screen as
 * the dialog's context; its OK button has no listener, so it only closes the dialog.
 */
package com.fenrinia.familysafety.settings;

import android.app.AlertDialog;
import android.preference.Preference;

import com.fenrinia.gpstracker.R;

/**
 * Shows the licences of the open-source code the app contains.
 */
final class OpenLicensesClickListener implements Preference.OnPreferenceClickListener
{
	final PreferencesInitializer owner;

	OpenLicensesClickListener(PreferencesInitializer owner)
	{
		this.owner = owner;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference)
	{
		new AlertDialog.Builder(owner.screen)
				.setTitle(R.string.settings_licenses)
				.setMessage(R.string.settings_licenses_text)
				.setPositiveButton(android.R.string.ok, null)
				.show();

		// Returning true marks the click as handled.
		return true;
	}
}

/*
 * Tap handler for one family member's check-in. Permission comes from the adapter's prefs and
 * current device; then the host WhereIsMyFamilyActivity requests a location fix and checks the
 * member in, or else the adapter's refusal dialog is shown.
 */
package com.fenrinia.familysafety.adapters;

import android.app.Activity;
import android.view.View;

import com.brarinix.fenrinia.api.data.Device;
import com.fenrinia.familysafety.ui.WhereIsMyFamilyActivity;

final class CheckinClickListener implements View.OnClickListener
{
	final FamilyMembersAdapter adapter;
	final Device member;
	final Activity activity;

	CheckinClickListener(FamilyMembersAdapter adapter, Device member, Activity activity)
	{
		this.adapter = adapter;
		this.member = member;
		this.activity = activity;
	}

	public final void onClick(View v)
	{
		// Only an admin, or a user tapping their own device (ids compared ignoring case), may
		// trigger a check-in. The activity must be a WhereIsMyFamilyActivity or the cast throws.
		if (adapter.prefs.isAdminOrParent() || adapter.currentDevice.getDeviceId().equalsIgnoreCase(member.getDeviceId()))
		{
			((WhereIsMyFamilyActivity) activity).requestLocation();
			((WhereIsMyFamilyActivity) activity).checkinDevice(member);
		}
		else
		{
			// A refused tap requests nothing; it only shows the dialog built from the adapter.
			FamilyMembersAdapter.showCannotCheckInDialog(adapter);
		}
	}
}

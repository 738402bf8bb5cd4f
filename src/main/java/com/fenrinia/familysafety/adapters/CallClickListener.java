package com.fenrinia.familysafety.adapters;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.brarinix.fenrinia.api.data.Device;
import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;

final class CallClickListener implements View.OnClickListener
{
	final FamilyMembersAdapter adapter;
	final Device member;

	CallClickListener(FamilyMembersAdapter adapter, Device member)
	{
		this.adapter = adapter;
		this.member = member;
	}

	public final void onClick(View v)
	{
		AnalyticsHelper.logEvent("clk", "profile_callBtn");
		// Without a phoneLineNumber property only the analytics event happens.
		String phone = this.member.getProperty("phoneLineNumber");
		if (phone != null)
		{
			// ACTION_CALL dials at once without a confirmation screen and needs the CALL_PHONE
			// permission granted at run time; without it the dialer opens with the number.
			boolean canCall = adapter.context.checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
			Intent intent = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
			adapter.context.startActivity(intent);
		}
	}
}

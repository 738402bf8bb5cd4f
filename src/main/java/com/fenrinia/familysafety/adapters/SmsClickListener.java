/*
 * Logs an analytics click, then opens a messaging app addressed to the member's phone line number;
 * a member without that property gets only the logged event.
 */
package com.fenrinia.familysafety.adapters;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brarinix.fenrinia.api.data.Device;
import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;

final class SmsClickListener implements View.OnClickListener
{
	final FamilyMembersAdapter adapter;
	final Device member;

	SmsClickListener(FamilyMembersAdapter adapter, Device member)
	{
		this.adapter = adapter;
		this.member = member;
	}

	public final void onClick(View v)
	{
		AnalyticsHelper.logEvent("clk", "profile_smsBtn");
		String phone = this.member.getProperty("phoneLineNumber");
		if (phone != null)
		{
			// ACTION_SENDTO with an smsto: URI only opens a composer; no message goes out until
			// the user sends it.
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
			adapter.context.startActivity(intent);
		}
	}
}

/*
 * Shows the owner's looked-up address in its address text view on any message, or a not-found
 * string when the address is null or empty.
 */
package com.fenrinia.familysafety.locationdetails;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fenrinia.gpstracker.R;

final class AddressHandler extends Handler
{

	final LocationDetailsView owner;

	AddressHandler(LocationDetailsView locationDetailsview)
	{
		super();
		owner = locationDetailsview;
	}

	public final void handleMessage(Message message)
	{
		String addr = owner.address;
		if (addr == null || TextUtils.isEmpty(addr))
		{
			addr = owner.resources.getString(R.string.profile_addr_notfound);
		}
		owner.views.addressText.setText(addr);
	}
}

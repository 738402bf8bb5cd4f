/*
 * Worker-thread body that resolves the reading's location to an address through GeneralHelper,
 * stores it in the owner's address field, then sends message 0 to the owner's handler so the text
 * is set on that handler's thread.
 */
package com.fenrinia.familysafety.locationdetails;

import android.content.Context;
import android.os.Looper;

import com.brarinix.fenrinia.api.data.Reading;
import com.fenrinia.familysafety.general.GeneralHelper;

final class AddressLookupTask
	implements Runnable
{

	final LocationDetailsView owner;
	final Context context;
	final Reading reading;

	AddressLookupTask(LocationDetailsView locationDetailsview, Context ctx, Reading r)
	{
		super();
		owner = locationDetailsview;
		this.context = ctx;
		this.reading = r;
	}

	public final void run()
	{
		Looper.prepare();
		owner.address = GeneralHelper.getAddressFromLocation(this.context, reading == null ? null : reading.getLocation());
		owner.handler.sendEmptyMessage(0);
	}
}

package com.fenrinia.familysafety.adapters;

import android.app.Activity;
import android.os.Looper;

import com.brarinix.fenrinia.api.data.Device;
import com.brarinix.fenrinia.api.data.Reading;
import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.familysafety.locationdetails.LocationDetailsView;
import com.fenrinia.gpstracker.R;
import com.fenrinia.familysafety.holders.MemberViewHolder;

/**
 * Loads a member's latest reading off the UI thread, then posts the view changes back to the UI
 * thread.
 */
final class InfoLoaderTask implements Runnable
{
	final FamilyMembersAdapter adapter;
	final Device member;
	final Activity activity;
	final MemberViewHolder holder;
	/** This row's address text; each row has its own task, so rows don't share it. */
	String label;

	InfoLoaderTask(FamilyMembersAdapter adapter, Device member, Activity activity, MemberViewHolder holder)
	{
		this.adapter = adapter;
		this.member = member;
		this.activity = activity;
		this.holder = holder;
	}

	public final void run()
	{
		// A thread may prepare a Looper only once, so this task needs a fresh thread on each run.
		Looper.prepare();

		Reading locationInfo = adapter.locationRepository.getLatestReading(member.getDeviceId());
		LocationDetailsView detailsView = new LocationDetailsView(activity, locationInfo);
		detailsView.disableAddressLookup();
		detailsView.update();
		adapter.applyDetailViews(detailsView.getViews(), member);
		adapter.applyLocationDetails(detailsView, member);

		// Address preference (kept in this task, not on the shared adapter): the stored address, then one looked up from the reading's location,
		// then the not-available text.
		if (locationInfo != null && locationInfo.getAddress() != null && !locationInfo.getAddress().trim().isEmpty())
		{
			label = locationInfo.getAddress();
		}
		else if (locationInfo != null && !GeneralHelper.getAddressFromLocation(adapter.getContext(), locationInfo.getLocation()).trim().isEmpty())
		{
			label = GeneralHelper.getAddressFromLocation(adapter.getContext(), locationInfo.getLocation());
		}
		else
		{
			label = adapter.getContext().getResources().getString(R.string.not_available);
		}

		// Views may only be changed on the UI thread.
		activity.runOnUiThread(new InfoViewUpdater(this, detailsView));
	}
}

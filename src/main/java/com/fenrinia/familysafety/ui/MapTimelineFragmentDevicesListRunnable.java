/*
 * Builds the fragment's device strip on the first run, then handles a pending timeline reload and
 * an optional list refresh. Later runs skip creation because devicesList is already set. The
 * static needsRefresh flag is cleared right after reload, so each pending reload runs once.
 */
package com.fenrinia.familysafety.ui;

import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.fenrinia.familysafety.ui.factory.DevicesList;
import com.fenrinia.gpstracker.R;

final class MapTimelineFragmentDevicesListRunnable implements Runnable
{
	final MapTimelineFragment	fragment;
	final boolean				refresh;

	MapTimelineFragmentDevicesListRunnable( MapTimelineFragment fragment, boolean refresh )
	{
		this.fragment = fragment;
		this.refresh = refresh;
	}

	@Override
	public final void run()
	{
		if ( fragment.devicesList == null )
		{
			HorizontalScrollView svListDevices =
					(HorizontalScrollView) fragment.rootView.findViewById( R.id.svListDevices );
			// The list is inflated with a null parent, so its layout params are set by hand before
			// it goes into the scroll view.
			fragment.devicesList = (DevicesList) fragment.inflater.inflate( R.layout.devices_list, null );
			fragment.devicesList.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );
			fragment.devicesList.setAvatarClickListener( fragment.avatarClickListener );
			fragment.devicesList.setAvatarLongClickListener( fragment.avatarLongClickListener );

			fragment.devicesList.setHandler( fragment.handler );
			fragment.devicesList.setActivity( fragment.getActivity() );
			fragment.devicesList.setDevices( ( (Main) fragment.activity ).getDevices() );
			svListDevices.addView( fragment.devicesList );
			svListDevices.invalidate();
			// An adapter created earlier is handed the new list, and if no adapter exists yet this
			// step is skipped.
			if ( fragment.adapter != null )
			{
				fragment.adapter.setDevices( fragment.devicesList );
			}
		}

		if ( MapTimelineFragment.needsRefresh )
		{
			fragment.reload();
			MapTimelineFragment.clearReloadPending();
		}

		if ( fragment.devicesList != null )
		{
			if ( refresh )
			{
				fragment.devicesList.refresh();
			}
		}
	}
}

/*
 * Avatar tap handler for the timeline. It logs the tap, stores the tapped avatar's device as the
 * fragment's selectedDevice, and shows it through showSelectedDevice.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;
import com.fenrinia.familysafety.ui.factory.DeviceAvatar;

final class MapTimelineFragmentAvatarClickListener implements View.OnClickListener
{
	final MapTimelineFragment	fragment;

	MapTimelineFragmentAvatarClickListener( MapTimelineFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick( View v )
	{
		AnalyticsHelper.logEvent( "clk", "timeline_devicesListAvatar" );
		DeviceAvatar devAvatar = (DeviceAvatar) v;
		fragment.selectedDevice = devAvatar.getDevice();
		fragment.showSelectedDevice();
	}
}

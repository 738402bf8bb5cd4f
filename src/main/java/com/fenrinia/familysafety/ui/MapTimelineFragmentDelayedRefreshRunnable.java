/*
 * Runs 1500 ms after MapTimelineFragmentDelayRunnable. It copies Main's current devices into the
 * fragment, calls updateDevices, and updates the foreground notification.
 */
package com.fenrinia.familysafety.ui;

import com.fenrinia.familysafety.general.ZmMainService;

final class MapTimelineFragmentDelayedRefreshRunnable implements Runnable
{
	final MapTimelineFragmentDelayRunnable	parent;

	MapTimelineFragmentDelayedRefreshRunnable( MapTimelineFragmentDelayRunnable parent )
	{
		this.parent = parent;
	}

	@Override
	public final void run()
	{
		parent.fragment.devices = ( (Main) parent.fragment.activity ).getDevices();
		parent.fragment.updateDevices();
		ZmMainService.updateForegroundNotification();
	}
}

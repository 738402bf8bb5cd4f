/*
 * Runnable that updates the fragment's devices, loads its timeline, and then calls
 * showDevicesList(false).
 */
package com.fenrinia.familysafety.ui;

final class MapTimelineFragmentRefreshRunnable implements Runnable
{
	final MapTimelineFragment	fragment;

	MapTimelineFragmentRefreshRunnable( MapTimelineFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
	public final void run()
	{
		fragment.updateDevices();
		fragment.loadTimeline();
		fragment.showDevicesList( false );
	}
}

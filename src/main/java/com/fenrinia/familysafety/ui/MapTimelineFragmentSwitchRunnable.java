package com.fenrinia.familysafety.ui;

final class MapTimelineFragmentSwitchRunnable implements Runnable
{
	final MapTimelineFragment	fragment;

	MapTimelineFragmentSwitchRunnable( MapTimelineFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
	public final void run()
	{
		// Swaps the timeline for a new map slider; activity must be a Main.
		Main z = (Main) fragment.activity;
		MapSliderOptimized f = new MapSliderOptimized();
		z.showFragment( f, false );
	}
}

/*
 * Runnable that has the Main activity show a new MapSliderOptimized through showFragment, passing
 * false.
 */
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
		( (Main) fragment.activity ).showFragment( new MapSliderOptimized(), false );
	}
}

/*
 * Runnable that schedules MapTimelineFragmentDelayedRefreshRunnable 1500 ms later on the looper of
 * the thread it runs on.
 */
package com.fenrinia.familysafety.ui;

import android.os.Handler;

final class MapTimelineFragmentDelayRunnable implements Runnable
{
	final MapTimelineFragment	fragment;

	MapTimelineFragmentDelayRunnable( MapTimelineFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
	public final void run()
	{
		Handler h = new Handler();
		h.postDelayed( new MapTimelineFragmentDelayedRefreshRunnable( this ), 1500 );
	}
}

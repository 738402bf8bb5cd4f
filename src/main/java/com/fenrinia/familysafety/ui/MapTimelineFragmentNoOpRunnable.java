/*
 * Runnable with an empty body, for places that need a Runnable but no work.
 */
package com.fenrinia.familysafety.ui;

final class MapTimelineFragmentNoOpRunnable implements Runnable
{
	final MapTimelineFragment	fragment;

	MapTimelineFragmentNoOpRunnable( MapTimelineFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
	public final void run()
	{/* no op */
	}
}

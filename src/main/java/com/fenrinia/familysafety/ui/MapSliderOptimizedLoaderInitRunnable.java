/*
 * Runnable that sets up the slider. It prepares the map and views, starts loader 3 with the
 * slider's callbacks, calls loadDay(true), and then schedules the refresh.
 */
package com.fenrinia.familysafety.ui;

final class MapSliderOptimizedLoaderInitRunnable implements Runnable
{
	final MapSliderOptimized	optimized;

	MapSliderOptimizedLoaderInitRunnable( MapSliderOptimized optimized )
	{
		this.optimized = optimized;
	}

	@Override
	public final void run()
	{
		optimized.prepareMap();
		optimized.prepareViews();
		try
		{
			optimized.getLoaderManager()
					.initLoader( 3, null, optimized.loaderCallbacks );
		}
		catch ( IllegalStateException e )
		{
			getClass().getName();
		}
		optimized.loadDay( true );
		optimized.scheduleRefresh();
	}
}

/*
 * Periodic refresh step that starts a MapSliderOptimizedLoadTask unless one is already loading.
 * Without autoRefresh, the slider must also be unpaused and canRefresh must return true.
 */
package com.fenrinia.familysafety.ui;

final class MapSliderOptimizedRefreshRunnable implements Runnable
{
	final MapSliderOptimized	optimized;

	MapSliderOptimizedRefreshRunnable( MapSliderOptimized optimized )
	{
		this.optimized = optimized;
	}

	@Override
	public void run()
	{
		if ( !optimized.autoRefresh )
		{
			if ( !optimized.paused && !optimized.loading && optimized.canRefresh() )
			{
				new MapSliderOptimizedLoadTask( optimized ).execute();
			}
		}
		else if ( !optimized.loading )
		{
			new MapSliderOptimizedLoadTask( optimized ).execute();
		}
	}
}

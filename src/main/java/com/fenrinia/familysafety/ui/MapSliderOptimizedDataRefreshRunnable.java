/*
 * Runnable that calls refreshData on a MapSliderOptimized, so the refresh can be posted to a
 * Handler or run later.
 */
package com.fenrinia.familysafety.ui;

final class MapSliderOptimizedDataRefreshRunnable implements Runnable
{
	final MapSliderOptimized	optimized;

	MapSliderOptimizedDataRefreshRunnable( MapSliderOptimized optimized )
	{
		this.optimized = optimized;
	}

	@Override
	public final void run()
	{
		optimized.refreshData();
	}
}

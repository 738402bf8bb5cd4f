/*
 * Runnable for a MapSliderOptimized that casts the slider's parent activity to Main and asks
 * Main's UI helper to refresh the header.
 */
package com.fenrinia.familysafety.ui;

final class MapSliderOptimizedHeaderRefreshRunnable implements Runnable
{
	final MapSliderOptimized	optimized;

	MapSliderOptimizedHeaderRefreshRunnable( MapSliderOptimized optimized )
	{
		this.optimized = optimized;
	}

	@Override
	public final void run()
	{
		// parentActivity must be a Main; this only refreshes the header.
		Main parent = (Main) optimized.parentActivity;
		parent.getUiHelper().getHeader().refresh();
	}
}

/*
 * Runnable that refreshes the Main activity's header and then shows the latest panel.
 * parentActivity must be a Main, or the cast throws.
 */
package com.fenrinia.familysafety.ui;

final class MapSliderOptimizedResumeRunnable implements Runnable
{
	final MapSliderOptimized	optimized;

	MapSliderOptimizedResumeRunnable( MapSliderOptimized optimized )
	{
		this.optimized = optimized;
	}

	@Override
	public final void run()
	{
		Main parent = (Main) optimized.parentActivity;
		parent.getUiHelper().getHeader().refresh();
		optimized.showLatestPanel();
	}
}

/*
 * Runnable that shows the latest panel and then refreshes the Main activity's header, the reverse
 * of the order in MapSliderOptimizedResumeRunnable.
 */
package com.fenrinia.familysafety.ui;

final class MapSliderOptimizedReturnRunnable implements Runnable
{
	final MapSliderOptimized	optimized;

	MapSliderOptimizedReturnRunnable( MapSliderOptimized optimized )
	{
		this.optimized = optimized;
	}

	@Override
	public final void run()
	{
		optimized.showLatestPanel();
		Main parent = (Main) optimized.parentActivity;
		parent.getUiHelper().getHeader().refresh();
	}
}

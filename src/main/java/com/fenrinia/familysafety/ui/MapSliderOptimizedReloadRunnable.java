/*
 * Runnable that a finished MapSliderOptimizedLoadTask posts to call reloadLatest on its slider
 * after a delay.
 */
package com.fenrinia.familysafety.ui;

final class MapSliderOptimizedReloadRunnable implements Runnable
{
	final MapSliderOptimizedLoadTask	task;

	MapSliderOptimizedReloadRunnable( MapSliderOptimizedLoadTask task )
	{
		this.task = task;
	}

	@Override
	public final void run()
	{
		task.optimized.reloadLatest();
	}
}

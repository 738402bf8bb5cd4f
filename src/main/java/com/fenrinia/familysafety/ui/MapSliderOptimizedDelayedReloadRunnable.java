/*
 * Runnable posted by MapSliderOptimizedDateResetListener that calls loadDay(false) on the
 * listener's slider once the 150 ms delay ends.
 */
package com.fenrinia.familysafety.ui;

final class MapSliderOptimizedDelayedReloadRunnable implements Runnable
{
	final MapSliderOptimizedDateResetListener	parent;

	MapSliderOptimizedDelayedReloadRunnable( MapSliderOptimizedDateResetListener parent )
	{
		this.parent = parent;
	}

	@Override
	public final void run()
	{
		parent.optimized.loadDay( false );
	}
}

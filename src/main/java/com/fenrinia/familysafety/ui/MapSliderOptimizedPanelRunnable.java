/*
 * Runnable that closes the slider's panel and does nothing while panel is null.
 */
package com.fenrinia.familysafety.ui;

final class MapSliderOptimizedPanelRunnable implements Runnable
{
	final MapSliderOptimized	optimized;

	MapSliderOptimizedPanelRunnable( MapSliderOptimized optimized )
	{
		this.optimized = optimized;
	}

	@Override
	public final void run()
	{
		if ( optimized.panel != null )
		{
			optimized.panel.close();
		}
	}
}

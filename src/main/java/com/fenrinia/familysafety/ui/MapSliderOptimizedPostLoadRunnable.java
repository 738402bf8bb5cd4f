package com.fenrinia.familysafety.ui;

final class MapSliderOptimizedPostLoadRunnable implements Runnable
{
	final MapSliderOptimizedLoadRunnable	parent;

	MapSliderOptimizedPostLoadRunnable( MapSliderOptimizedLoadRunnable parent )
	{
		this.parent = parent;
	}

	@Override
	public final void run()
	{
		// Adds the marker before hiding the loading view, 100 ms after centerSliderOn.
		parent.optimized.addMarker( parent.item );
		parent.optimized.hideLoading();
	}
}

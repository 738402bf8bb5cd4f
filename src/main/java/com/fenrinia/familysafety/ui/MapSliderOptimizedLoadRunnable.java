package com.fenrinia.familysafety.ui;

import android.os.Handler;

import com.fenrinia.familysafety.adapters.items.LocationData;

/**
 * Loads a range, then adds the item's marker after a short delay.
 */
final class MapSliderOptimizedLoadRunnable implements Runnable
{
	final MapSliderOptimized	optimized;
	final Integer				firstValue;
	final Integer				secondValue;
	final LocationData			item;

	MapSliderOptimizedLoadRunnable( MapSliderOptimized optimized, Integer firstValue, Integer secondValue,
			LocationData item )
	{
		this.optimized = optimized;
		this.firstValue = firstValue;
		this.secondValue = secondValue;
		this.item = item;
	}

	@Override
	public final void run()
	{
		optimized.loadRange( firstValue, secondValue );
		// Marker adding and loading hide wait 100 ms after loadRange, on this thread's looper.
		Handler loadFromBD = new Handler();
		loadFromBD.postDelayed( new MapSliderOptimizedPostLoadRunnable( this ), 100 );
	}
}

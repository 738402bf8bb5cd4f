package com.fenrinia.familysafety.ui;

import android.os.Handler;

import com.fenrinia.familysafety.adapters.items.LocationData;

/**
 * Moves the slider to the item's minute, then adds its marker after a short delay.
 */
final class MapSliderOptimizedLoadRunnable implements Runnable
{
	final MapSliderOptimized	optimized;
	final Integer				hour;
	final Integer				minute;
	final LocationData			item;

	MapSliderOptimizedLoadRunnable( MapSliderOptimized optimized, Integer hour, Integer minute,
			LocationData item )
	{
		this.optimized = optimized;
		this.hour = hour;
		this.minute = minute;
		this.item = item;
	}

	@Override
	public final void run()
	{
		optimized.centerSliderOn( hour, minute );
		// Marker adding and loading hide wait 100 ms after centerSliderOn, on this thread's looper.
		Handler handler = new Handler();
		handler.postDelayed( new MapSliderOptimizedPostLoadRunnable( this ), 100 );
	}
}

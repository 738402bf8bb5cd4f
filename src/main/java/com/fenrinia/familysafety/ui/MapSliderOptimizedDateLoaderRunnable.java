/*
 * Runnable that loads the slider's selected date through dayLoader.
 */
package com.fenrinia.familysafety.ui;

import android.os.Looper;

import java.util.Calendar;

final class MapSliderOptimizedDateLoaderRunnable implements Runnable
{
	final MapSliderOptimized	optimized;

	MapSliderOptimizedDateLoaderRunnable( MapSliderOptimized optimized )
	{
		this.optimized = optimized;
	}

	@Override
	public final void run()
	{
		// This gives the current thread a Looper, which Android requires before a Handler can be
		// created on a thread. Calling it twice on the same thread throws.
		Looper.prepare();
		// Calendar.MONTH counts from zero, so January (0) is passed as 1.
		optimized.dayLoader.load( optimized.selectedDate.get( Calendar.YEAR ), optimized.selectedDate.get( Calendar.MONTH ) + 1,
				optimized.selectedDate.get( Calendar.DAY_OF_MONTH ), true );
	}
}

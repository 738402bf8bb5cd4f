/*
 * Finishes a day load. It closes any progress dialog, clears the application's load task and
 * callback, marks selectedDate's time as loaded, calls onDayLoaded, then shows loading and calls
 * loadDay(true).
 */
package com.fenrinia.familysafety.ui;

import com.fenrinia.familysafety.general.ZmApplication;

final class MapSliderOptimizedFinishRunnable implements Runnable
{
	final MapSliderOptimized	optimized;

	MapSliderOptimizedFinishRunnable( MapSliderOptimized optimized )
	{
		this.optimized = optimized;
	}

	@Override
	public final void run()
	{
		if ( optimized.progressDialog != null )
		{
			optimized.progressDialog.dismiss();
		}

		ZmApplication.setLoadTask( null );
		ZmApplication.setLoadCallback( null );
		optimized.loadedDays.put( optimized.selectedDate.getTimeInMillis(), true );
		optimized.onDayLoaded();
		optimized.showLoading();
		try
		{
			optimized.loadDay( true );
		}
		catch ( IllegalStateException e )
		{}
	}
}

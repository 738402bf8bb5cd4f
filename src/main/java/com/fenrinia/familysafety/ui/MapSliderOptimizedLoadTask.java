/*
 * Incremental refresh task for a MapSliderOptimized. The constructor captures lastLoadTime and
 * loadEndTime as the query range, and loading stays true while the task runs. onPostExecute
 * refreshes the adapter and timeline, and when autoRefresh is on it posts
 * MapSliderOptimizedReloadRunnable 5000 ms later.
 */
package com.fenrinia.familysafety.ui;

import android.os.AsyncTask;

public final class MapSliderOptimizedLoadTask extends AsyncTask<Object, Object, Object>
{
	final MapSliderOptimized	optimized;
	private int					startTime;
	private int					endTime;

	@Override
	protected final Object doInBackground( Object... params )
	{
		return optimized.queryLocations( startTime, endTime );
	}

	@Override
	protected final void onPostExecute( Object result )
	{
		try
		{
			optimized.hideRefreshIndicator();
			optimized.loading = false;
			if ( optimized.autoRefresh )
			{
				Runnable reload = new MapSliderOptimizedReloadRunnable( this );
				optimized.refreshHandler.postDelayed( reload, 5000 );
			}
			if ( optimized.adapter != null )
			{
				optimized.adapter.notifyDataSetChanged();
			}
			optimized.updateTimeline();
		}
		catch ( Exception e )
		{
			getClass().getName();
		}
	}

	public MapSliderOptimizedLoadTask( MapSliderOptimized optimized )
	{
		this.optimized = optimized;
		// The range is read at construction, so each task queries from the lastLoadTime in effect
		// when the task was created.
		startTime = optimized.lastLoadTime;
		endTime = optimized.loadEndTime;
	}

	@Override
	protected final void onPreExecute()
	{
		optimized.showRefreshIndicator();
		optimized.loading = true;
	}
}

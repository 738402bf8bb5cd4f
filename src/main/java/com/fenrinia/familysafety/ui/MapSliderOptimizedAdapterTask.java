/*
 * Loads one time range of locations into a MapSliderOptimized and rebuilds its timeline.
 * onPreExecute clears the per-minute map and shows loading, doInBackground runs queryLocations off
 * the UI thread, and onPostExecute builds and attaches a new ReadingTimelineAdapter.
 */
package com.fenrinia.familysafety.ui;

import android.os.AsyncTask;

import com.fenrinia.familysafety.adapters.ReadingTimelineAdapter;
import com.fenrinia.familysafety.general.GeneralHelper;

public final class MapSliderOptimizedAdapterTask extends AsyncTask<Object, Object, Object>
{
	private int					startTime;
	private int					endTime;
	final MapSliderOptimized	optimized;

	public MapSliderOptimizedAdapterTask( MapSliderOptimized optimized, int startTime, int endTime )
	{
		this.optimized = optimized;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	@Override
	protected final Object doInBackground( Object... params )
	{
		optimized.queryLocations( startTime, endTime );
		return true;
	}

	@Override
	protected final void onPostExecute( Object result )
	{
		try
		{
			optimized.hideLoading();
			optimized.adapter = new ReadingTimelineAdapter( optimized.activity, optimized.locationsByMinute, optimized.selectedDevice.getDeviceId() );
			optimized.timelineView.setTimelineAdapter( optimized.adapter );
			// The view is added only to an empty container, so a rerun does not add it a second
			// time.
			if ( optimized.timelineContainer.getChildCount() <= 0 )
			{
				optimized.timelineContainer.addView( optimized.timelineView );
			}
			optimized.updateTimeline();
			optimized.onTimelineReady();
		}
		catch ( Exception e )
		{
			getClass().getName();
		}
		// This is set even if the try block failed, and MapSliderOptimizedLoadTask starts its next
		// query from lastLoadTime.
		optimized.lastLoadTime = GeneralHelper.millisToSeconds( System.currentTimeMillis() );
	}

	@Override
	protected final void onPreExecute()
	{
		// one slot per minute of the day
		for ( int i = 0; i < 60 * 24; i++ )
		{
			// Keys 0 to 1439 are reset to null, which drops the lists left from an earlier load.
			optimized.locationsByMinute.put( i, null );
		}
		optimized.showLoading();
	}
}

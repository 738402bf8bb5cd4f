/*
 * Click handler that logs the calendar-tab event and opens the calendar panel of a
 * MapSliderOptimized, the same steps MapSliderCalendarClickListener takes for a MapSlider.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;

final class MapSliderOptimizedCalendarClickListener implements View.OnClickListener
{
	final MapSliderOptimized	optimized;

	MapSliderOptimizedCalendarClickListener( MapSliderOptimized optimized )
	{
		this.optimized = optimized;
	}

	@Override
	public final void onClick( View v )
	{
		AnalyticsHelper.logEvent( "clk", "mapSlider_calendarTab" );
		optimized.showCalendarPanel();
	}
}

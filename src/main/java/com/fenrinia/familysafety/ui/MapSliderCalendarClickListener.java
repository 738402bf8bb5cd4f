/*
 * Click handler that logs an analytics event for the calendar tab and then opens the MapSlider's
 * calendar panel.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;

final class MapSliderCalendarClickListener implements View.OnClickListener
{
	final MapSlider	slider;

	MapSliderCalendarClickListener( MapSlider slider )
	{
		this.slider = slider;
	}

	@Override
	public final void onClick( View v )
	{
		AnalyticsHelper.logEvent( "clk", "mapSlider_calendarTab" );
		slider.showCalendarPanel();
	}
}

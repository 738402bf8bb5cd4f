/*
 * Click handler that reads the activity from a MapSlider and has it show a new
 * MapTimelineFragment, passing false.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

final class MapSliderTimelineClickListener implements View.OnClickListener
{
	final MapSlider	slider;

	MapSliderTimelineClickListener( MapSlider slider )
	{
		this.slider = slider;
	}

	@Override
	public final void onClick( View v )
	{
		( (Main) slider.activity ).showFragment( new MapTimelineFragment(), false );
	}
}

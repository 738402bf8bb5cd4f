/*
 * Click handler that switches the Main activity to a new MapTimelineFragment through showFragment,
 * passing false. The activity must be a Main.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

final class MapSliderOptimizedTimelineClickListener implements View.OnClickListener
{
	final MapSliderOptimized	optimized;

	MapSliderOptimizedTimelineClickListener( MapSliderOptimized optimized )
	{
		this.optimized = optimized;
	}

	@Override
	public final void onClick( View v )
	{
		( (Main) optimized.activity ).showFragment( new MapTimelineFragment(), false );
	}
}

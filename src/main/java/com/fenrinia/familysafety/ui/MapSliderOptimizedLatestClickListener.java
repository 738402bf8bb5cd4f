/*
 * Holds the MapSliderOptimized given at construction and ignores the clicked view, so every view
 * it is attached to makes the same call.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

/**
 * Forwards Latest button clicks to the slider's showLatest.
 */
final class MapSliderOptimizedLatestClickListener implements View.OnClickListener
{
	final MapSliderOptimized	optimized;

	MapSliderOptimizedLatestClickListener( MapSliderOptimized optimized )
	{
		this.optimized = optimized;
	}

	@Override
	public final void onClick( View v )
	{
		optimized.showLatest();
	}
}

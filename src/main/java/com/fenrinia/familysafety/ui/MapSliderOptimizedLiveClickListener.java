/*
 * Keeps the MapSliderOptimized given at construction and ignores the clicked view, so each click
 * calls toggleLive on that slider once more.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

/**
 * Forwards Live button clicks to the slider's toggleLive.
 */
final class MapSliderOptimizedLiveClickListener implements View.OnClickListener
{
	final MapSliderOptimized	optimized;

	MapSliderOptimizedLiveClickListener( MapSliderOptimized optimized )
	{
		this.optimized = optimized;
	}

	@Override
	public final void onClick( View v )
	{
		optimized.toggleLive();
	}
}

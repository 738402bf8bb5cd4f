package com.fenrinia.familysafety.ui;

import android.view.View;

/**
 * Forwards action button clicks to the slider's onActionButtonClick.
 */
final class MapSliderOptimizedActionClickListener implements View.OnClickListener
{
	final MapSliderOptimized	optimized;

	MapSliderOptimizedActionClickListener( MapSliderOptimized optimized )
	{
		this.optimized = optimized;
	}

	@Override
	public final void onClick( View v )
	{
		optimized.onActionButtonClick();
	}
}

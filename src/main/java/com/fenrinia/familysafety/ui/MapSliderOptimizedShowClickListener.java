package com.fenrinia.familysafety.ui;

import android.view.View;

/**
 * Forwards show button clicks to the slider's onShowButtonClick.
 */
final class MapSliderOptimizedShowClickListener implements View.OnClickListener
{
	final MapSliderOptimized	optimized;

	MapSliderOptimizedShowClickListener( MapSliderOptimized optimized )
	{
		this.optimized = optimized;
	}

	@Override
	public final void onClick( View v )
	{
		optimized.onShowButtonClick();
	}
}

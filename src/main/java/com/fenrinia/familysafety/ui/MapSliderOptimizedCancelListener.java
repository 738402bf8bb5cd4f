/*
 * Clears the slider's dialogShowing flag when a dialog is cancelled, and
 * MapSliderOptimizedDismissFlagListener does the same on dismiss.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class MapSliderOptimizedCancelListener implements DialogInterface.OnCancelListener
{
	final MapSliderOptimized	optimized;

	MapSliderOptimizedCancelListener( MapSliderOptimized optimized )
	{
		this.optimized = optimized;
	}

	@Override
	public final void onCancel( DialogInterface dialog )
	{
		optimized.dialogShowing = false;
	}
}

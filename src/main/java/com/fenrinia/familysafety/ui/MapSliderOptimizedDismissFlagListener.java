/*
 * Resets the slider's dialogShowing flag whenever a dialog is dismissed, which matches what
 * MapSliderOptimizedCancelListener does on cancel.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class MapSliderOptimizedDismissFlagListener implements DialogInterface.OnDismissListener
{
	final MapSliderOptimized	optimized;

	MapSliderOptimizedDismissFlagListener( MapSliderOptimized optimized )
	{
		this.optimized = optimized;
	}

	@Override
	public final void onDismiss( DialogInterface dialog )
	{
		optimized.dialogShowing = false;
	}
}

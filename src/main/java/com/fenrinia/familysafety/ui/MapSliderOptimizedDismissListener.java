/*
 * Dialog button handler whose only effect is to dismiss the dialog that it belongs to.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class MapSliderOptimizedDismissListener implements DialogInterface.OnClickListener
{
	final MapSliderOptimized	optimized;

	MapSliderOptimizedDismissListener( MapSliderOptimized optimized )
	{
		this.optimized = optimized;
	}

	@Override
	public final void onClick( DialogInterface dialog, int which )
	{
		dialog.dismiss();
	}
}

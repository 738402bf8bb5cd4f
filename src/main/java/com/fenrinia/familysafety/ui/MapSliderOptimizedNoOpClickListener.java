/*
 * Dialog button handler with an empty body, for a button that needs a listener but takes no action
 * of its own.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class MapSliderOptimizedNoOpClickListener implements DialogInterface.OnClickListener
{
	final MapSliderOptimized	optimized;

	MapSliderOptimizedNoOpClickListener( MapSliderOptimized optimized )
	{
		this.optimized = optimized;
	}

	@Override
	public final void onClick( DialogInterface dialog, int which )
	{/*no op*/
	}
}

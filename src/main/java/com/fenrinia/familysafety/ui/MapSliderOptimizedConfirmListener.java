/*
 * Dialog button handler that opens the payment dialog over the slider's activity through
 * GeneralHelper.showPaymentDialog, with true as its second argument.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

import com.fenrinia.familysafety.general.GeneralHelper;

final class MapSliderOptimizedConfirmListener implements DialogInterface.OnClickListener
{
	final MapSliderOptimized	optimized;

	MapSliderOptimizedConfirmListener( MapSliderOptimized optimized )
	{
		this.optimized = optimized;
	}

	@Override
	public final void onClick( DialogInterface dialog, int which )
	{
		GeneralHelper.showPaymentDialog( optimized.activity, true );
	}
}

/*
 * Dialog button handler that applies the date picker's choice. It dismisses the dialog, shows
 * loading, sets selectedDate to midnight of the picked day, and schedules loadDay 150 ms later.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;
import android.os.Handler;

import java.util.Calendar;

final class MapSliderOptimizedDateResetListener implements DialogInterface.OnClickListener
{
	final MapSliderOptimized	optimized;

	MapSliderOptimizedDateResetListener( MapSliderOptimized optimized )
	{
		this.optimized = optimized;
	}

	@Override
	public final void onClick( DialogInterface dialog, int which )
	{
		dialog.dismiss();
		optimized.showLoading();
		optimized.selectedDate = optimized.datePicker.getCalendar();
		// Zeroing these fields makes selectedDate the start of its day, and
		// MapSliderOptimizedFinishRunnable uses that time value as its loadedDays key.
		optimized.selectedDate.set( Calendar.HOUR_OF_DAY, 0 );
		optimized.selectedDate.set( Calendar.MINUTE, 0 );
		optimized.selectedDate.set( Calendar.SECOND, 0 );

		Handler delayedLoad = new Handler();
		delayedLoad.postDelayed( new MapSliderOptimizedDelayedReloadRunnable(this), 150 );
	}
}

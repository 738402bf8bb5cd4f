package com.fenrinia.familysafety.ui;

import android.widget.Toast;

import com.fenrinia.gpstracker.R;

final class MapSliderOptimizedNoLocationRunnable implements Runnable
{
	final MapSliderOptimized	optimized;

	MapSliderOptimizedNoLocationRunnable( MapSliderOptimized optimized )
	{
		this.optimized = optimized;
	}

	@Override
	public final void run()
	{
		if ( optimized.progressDialog != null )
		{
			optimized.progressDialog.dismiss();
		}

		// Cancels any earlier toast so repeated failures replace the message instead of queueing.
		if ( optimized.toast != null )
		{
			optimized.toast.cancel();
		}
		optimized.toast = Toast.makeText( optimized.activity, optimized.activity.getString( R.string.main_no_location ),
				Toast.LENGTH_LONG );
		optimized.toast.show();

		// The day is built all the same, empty, so that a later selection or refresh reloads it.
		new MapSliderOptimizedFinishRunnable( optimized ).run();
	}
}

package com.fenrinia.familysafety.ui;

import android.widget.Toast;

import com.fenrinia.familysafety.general.ZmApplication;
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

		// Clears the application's load task and callback, as the finish runnable does.
		ZmApplication.setLoadTask( null );
		ZmApplication.setLoadCallback( null );
	}
}

/*
 * Touch listener that never consumes events. Returning false lets the view's own touch handling
 * run as usual.
 */
package com.fenrinia.familysafety.ui;

import android.view.MotionEvent;
import android.view.View;

final class MapTimelineFragmentTouchListener implements View.OnTouchListener
{
	final MapTimelineFragment	fragment;

	MapTimelineFragmentTouchListener( MapTimelineFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
	public final boolean onTouch( View v, MotionEvent event )
	{

		return false;
	}
}

/*
 * Wraps a SeekBar whose range is 0 to 100, with its rest point at 50. A private listener forwards
 * every event to the caller's listener and recentres the thumb on release.
 * setOnSeekBarChangeListener is overridden only to store the caller's listener, so the private
 * listener is never replaced and the snap-back always happens.
 */
package com.fenrinia.familysafety.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A time shuttle: the thumb rests in the middle; held to the right it runs the time forward, to
 * the left backward, the farther the faster (getSpeed), and springs back to the middle when let go.
 */
public class ZmTimeSelectSeekbar extends SeekBar
{
	private static final int		CENTER	= 50;

	private OnSeekBarChangeListener	listener;

	public ZmTimeSelectSeekbar( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		// With a max of 100 there are 50 steps on each side, so getSpeed ranges from -50 to 50;
		// for example, progress 80 gives 30.
		setMax( 2 * CENTER );
		setProgress( CENTER );
		// Calls super directly, because this class's own override only stores the listener.
		super.setOnSeekBarChangeListener( new OnSeekBarChangeListener()
		{
			public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser )
			{
				if ( listener != null )
				{
					listener.onProgressChanged( seekBar, progress, fromUser );
				}
			}

			public void onStartTrackingTouch( SeekBar seekBar )
			{
				if ( listener != null )
				{
					listener.onStartTrackingTouch( seekBar );
				}
			}

			public void onStopTrackingTouch( SeekBar seekBar )
			{
				if ( listener != null )
				{
					listener.onStopTrackingTouch( seekBar );
				}
				// Recentres after the caller's stop callback, so that callback can still read the
				// released position through getSpeed. The reset then reports a progress change
				// with fromUser false.
				setProgress( CENTER );
			}
		} );
	}

	@Override
	public void setOnSeekBarChangeListener( OnSeekBarChangeListener l )
	{
		listener = l;
	}

	/**
	 * Steps away from the middle: negative to the left, 0 at rest.
	 */
	public int getSpeed()
	{
		return getProgress() - CENTER;
	}

	/**
	 * Paints the thumb in the device's colour.
	 */
	public void setColor( int color )
	{
		if ( getThumb() != null )
		{
			// SRC_ATOP tints only the pixels the thumb draws. invalidate redraws it in the new
			// colour.
			getThumb().setColorFilter( color, PorterDuff.Mode.SRC_ATOP );
			invalidate();
		}
	}
}

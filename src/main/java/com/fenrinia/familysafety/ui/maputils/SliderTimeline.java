/*
 * Keeps a wanted position pending across layouts. centerOn records it and scrolls once; after
 * that, each onLayout recomputes the first row from the current child count and scrolls again, up
 * to three more times.
 */
package com.fenrinia.familysafety.ui.maputils;

import android.content.Context;

import com.fenrinia.familysafety.adapters.ReadingTimelineAdapter;

import it.sephiroth.android.library.widget.HListView;

/**
 * The time slider of the map screen: the day's minute strip in a horizontal list; the minute in
 * the middle of the visible ones (first + visible / 2) is the one under the slider.
 */
public final class SliderTimeline extends HListView
{
	/** The minute to bring under the slider once the list knows how many rows it shows; -1: none. */
	private int	centerTarget	= -1;
	/**
	 * The rescrolls left before giving up; centerOn sets it to 3.
	 */
	private int	tries;

	public SliderTimeline( Context context )
	{
		super( context );
	}

	public final void setTimelineAdapter( ReadingTimelineAdapter adapter )
	{
		setAdapter( adapter );
	}

	/** Scrolls so that this position ends under the slider (after the next layouts). */
	public final void centerOn( int position )
	{
		centerTarget = position;
		tries = 3;
		// Example: position 100 with 10 rows shown gives a first row of 95, which puts 100 at 95 +
		// 10 / 2; before the first layout there are no children, so it scrolls to 100 itself and
		// onLayout corrects that.
		setSelection( Math.max( 0, position - getChildCount() / 2 ) );
	}

	@Override
	protected void onLayout( boolean changed, int left, int top, int right, int bottom )
	{
		super.onLayout( changed, left, top, right, bottom );
		// Nothing happens until rows exist; the target keeps waiting.
		if ( centerTarget >= 0 && getChildCount() > 0 )
		{
			final int first = Math.max( 0, centerTarget - getChildCount() / 2 );
			// rows differ in width, so the count shown may change once: a few tries settle it (a
			// new layout can't be asked for within this one)
			if ( first != getFirstVisiblePosition() && tries-- > 0 )
			{
				// The scroll is posted so that it runs after the current layout ends.
				post( new Runnable()
				{
					@Override
					public void run()
					{
						setSelection( first );
					}
				} );
			}
			else
			{
				// Reached when the rows are aligned or the tries have run out; an aligned pass
				// does not use up a try, because the check stops before the decrement.
				centerTarget = -1;
			}
		}
	}
}

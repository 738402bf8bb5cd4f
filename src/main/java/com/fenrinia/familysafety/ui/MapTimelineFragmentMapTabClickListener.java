/*
 * Holds the timeline fragment given at construction; any click, whatever the view, ends in a
 * posted switch to the map slider.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

final class MapTimelineFragmentMapTabClickListener implements View.OnClickListener
{
	final MapTimelineFragment	fragment;

	MapTimelineFragmentMapTabClickListener( MapTimelineFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick( View v )
	{
		// Forwards map tab clicks to the fragment's onMapTabClick.
		fragment.onMapTabClick();
	}
}

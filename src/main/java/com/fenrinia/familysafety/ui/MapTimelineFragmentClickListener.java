package com.fenrinia.familysafety.ui;

import android.view.View;

final class MapTimelineFragmentClickListener implements View.OnClickListener
{
	final MapTimelineFragment	fragment;

	MapTimelineFragmentClickListener( MapTimelineFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick( View v )
	{
		// Forwards toggle clicks to the fragment's onToggleClick.
		fragment.onToggleClick();
	}
}

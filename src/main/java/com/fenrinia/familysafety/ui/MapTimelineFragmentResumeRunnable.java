/*
 * Runnable that shows the fragment's latest panel and then refreshes the Main activity's header.
 */
package com.fenrinia.familysafety.ui;

final class MapTimelineFragmentResumeRunnable implements Runnable
{
	final MapTimelineFragment	fragment;

	MapTimelineFragmentResumeRunnable( MapTimelineFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
	public final void run()
	{
		fragment.showLatestPanel();
		fragment.mainActivity.getUiHelper().getHeader().refresh();
	}
}

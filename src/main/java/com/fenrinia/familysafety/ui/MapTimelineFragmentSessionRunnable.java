/*
 * Runnable that refreshes the header first and then shows the latest panel, the reverse of the
 * order in MapTimelineFragmentResumeRunnable.
 */
package com.fenrinia.familysafety.ui;

final class MapTimelineFragmentSessionRunnable implements Runnable
{
	final MapTimelineFragment	fragment;

	MapTimelineFragmentSessionRunnable( MapTimelineFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
	public final void run()
	{
		fragment.mainActivity.getUiHelper().getHeader().refresh();
		fragment.showLatestPanel();
	}
}

/*
 * Logs the tap and asks Main to show a new MapTimelineFragment, passing false. The host activity
 * must be Main, or the cast throws.
 */
package com.fenrinia.familysafety.ui.factory;

import android.view.View;

import com.fenrinia.familysafety.ui.Main;
import com.fenrinia.familysafety.ui.MapTimelineFragment;
import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;

/**
 * Goes back to the start screen, the family timeline.
 */
final class StartAppClickListener implements View.OnClickListener
{
  final MemberAdapter owner;

  StartAppClickListener(MemberAdapter panel)
  {
    owner = panel;
  }

  @Override
  public final void onClick(View view)
  {
    AnalyticsHelper.logEvent("clk", "slidingMenu_startAppBtn");
    ((Main)owner.activity).showFragment(new MapTimelineFragment(), Boolean.valueOf(false));
  }
}

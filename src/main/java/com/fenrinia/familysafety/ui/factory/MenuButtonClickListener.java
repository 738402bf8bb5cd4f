/*
 * Logs the tap, then leaves opening or closing to the owner's toggleDrawer. The listener keeps no
 * open or closed state itself.
 */
package com.fenrinia.familysafety.ui.factory;

import android.view.View;

import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;

/**
 * The drawer button of the main action bar opens or closes the sidebar.
 */
final class MenuButtonClickListener implements View.OnClickListener
{
  final MemberAdapter owner;

  MenuButtonClickListener(MemberAdapter panel)
  {
    owner = panel;
  }

  @Override
  public final void onClick(View view)
  {
    AnalyticsHelper.logEvent("clk", "slidingMenu_menuBtn");
    owner.toggleDrawer();
  }
}

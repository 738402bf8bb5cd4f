/*
 * Handles taps on the places entry of the sidebar. It logs the click, then shows the proximity
 * alerts screen through Main, so the panel's activity must be a Main.
 */
package com.fenrinia.familysafety.ui.factory;

import android.view.View;

import com.fenrinia.familysafety.ui.Main;
import com.fenrinia.familysafety.ui.ProximityAlertsScreen;
import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;

final class AlertsClickListener
  implements View.OnClickListener
{
  final MemberAdapter owner;

  AlertsClickListener(MemberAdapter panel)
  {
    owner = panel;
  }

  @Override
  public final void onClick(View view)
  {
    AnalyticsHelper.logEvent("clk", "slidingMenu_alertBtn");
    ((Main)owner.activity).showFragment(new ProximityAlertsScreen(), Boolean.valueOf(false));
  }
}

/*
 * Selects owner.currentDevice in Main and shows a new map slider with false. A tap on a sidebar
 * device avatar passes true instead.
 */
package com.fenrinia.familysafety.ui.factory;

import android.view.View;

import com.fenrinia.familysafety.ui.Main;
import com.fenrinia.familysafety.ui.MapSliderOptimized;
import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;

/**
 * Shows this device's own location history on the map.
 */
final class LocationHistoryClickListener implements View.OnClickListener
{
  final MemberAdapter owner;

  LocationHistoryClickListener(MemberAdapter panel)
  {
    owner = panel;
  }

  @Override
  public final void onClick(View view)
  {
    AnalyticsHelper.logEvent("clk", "slidingMenu_myLocationHistoryBtn");
    // The host activity must be Main, or this cast throws.
    Main main = (Main)owner.activity;
    main.setSelectedDevice(owner.currentDevice);
    main.showFragment(new MapSliderOptimized(), Boolean.valueOf(false));
  }
}

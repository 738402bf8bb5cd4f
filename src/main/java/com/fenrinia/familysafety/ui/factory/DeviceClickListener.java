/*
 * Logs the tap, makes the tapped avatar's device the selected device in Main, and shows a new map
 * slider.
 */
package com.fenrinia.familysafety.ui.factory;

import android.view.View;

import com.fenrinia.familysafety.ui.Main;
import com.fenrinia.familysafety.ui.MapSliderOptimized;
import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;

/**
 * A device avatar in the sidebar list selects that device and shows it on the map once the drawer
 * has closed.
 */
final class DeviceClickListener implements View.OnClickListener
{
  final MemberAdapter owner;

  DeviceClickListener(MemberAdapter panel)
  {
    owner = panel;
  }

  @Override
  public final void onClick(View view)
  {
    AnalyticsHelper.logEvent("clk", "slidingMenu_deviceBtn");
    Main main = (Main)owner.activity;
    // Must be attached only to DeviceAvatar views in a Main activity, or the casts throw.
    main.setSelectedDevice(((DeviceAvatar)view).getDevice());
    // Passes true, where the own location history button passes false.
    main.showFragment(new MapSliderOptimized(), Boolean.valueOf(true));
  }
}

/*
 * Logs the tap, closes the sidebar, then starts the family list screen from the owner's activity.
 */
package com.fenrinia.familysafety.ui.factory;

import android.content.Intent;
import android.view.View;

import com.fenrinia.familysafety.ui.WhereIsMyFamilyActivity;
import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;

/**
 * Opens the family list for a result: a check-in there hands back the device to show.
 */
final class WhereIsMyFamilyClickListener implements View.OnClickListener
{
  final MemberAdapter owner;

  WhereIsMyFamilyClickListener(MemberAdapter panel)
  {
    owner = panel;
  }

  @Override
  public final void onClick(View view)
  {
    AnalyticsHelper.logEvent("clk", "slidingMenu_whereIsMyFamilyBtn");
    owner.closeMenu();
    // The result arrives in the activity's onActivityResult under owner.profileRequestCode.
    owner.activity.startActivityForResult(new Intent(owner.context, WhereIsMyFamilyActivity.class), owner.profileRequestCode);
  }
}

/*
 * Handles taps on a device avatar: it logs the click, then passes the view and an OpenProfileTask
 * for it to GeneralHelper.shakeView.
 */
package com.fenrinia.familysafety.ui.factory;

import android.view.View;

import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;

final class ProfileAvatarClickListener implements View.OnClickListener
{
  final MemberAdapter owner;

  ProfileAvatarClickListener(MemberAdapter panel)
  {
    owner = panel;
  }

  @Override
  public final void onClick(View view)
  {
    AnalyticsHelper.logEvent("clk", "slidingMenu_profileAvatarBtn");
    GeneralHelper.shakeView(view, new OpenProfileTask(this, view));
  }
}

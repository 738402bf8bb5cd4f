/*
 * Logs the tap on the account entry and opens SettingsScreen as a plain activity, with no result
 * expected.
 */
package com.fenrinia.familysafety.ui.factory;

import android.content.Intent;
import android.view.View;

import com.fenrinia.familysafety.settings.SettingsScreen;
import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;

final class SettingsClickListener
  implements View.OnClickListener
{
  final MemberAdapter owner;

  SettingsClickListener(MemberAdapter panel)
  {
    owner = panel;
  }

  @Override
  public final void onClick(View view)
  {
    AnalyticsHelper.logEvent("clk", "slidingMenu_settingsBtn");
    Intent intent = new Intent(owner.context, SettingsScreen.class);
    // Nothing opens if the panel has no activity.
    if (owner.activity != null)
      owner.activity.startActivity(intent);
  }
}

/*
 * Forwards taps on the speed entry row to the panel, which logs them and shows the speed alert
 * screen.
 */
package com.fenrinia.familysafety.ui.factory;

import android.view.View;

final class SpeedAlertClickListener implements View.OnClickListener
{
  final MemberAdapter owner;
  
  SpeedAlertClickListener(MemberAdapter panel)
  {
    owner = panel;
  }

  @Override
  public final void onClick(View view)
  {
    owner.openSpeedAlertScreen();
  }
}

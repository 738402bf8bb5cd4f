package com.fenrinia.familysafety.ui.factory;

import android.view.View;

final class SpeedAlertClickListener implements View.OnClickListener
{
  final MemberAdapter owner;
  
  SpeedAlertClickListener(MemberAdapter paramMemberAdapter)
  {
    owner = paramMemberAdapter;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Delegates to the owner, which logs the tap and opens the speed alert screen.
    owner.openSpeedAlertScreen();
  }
}

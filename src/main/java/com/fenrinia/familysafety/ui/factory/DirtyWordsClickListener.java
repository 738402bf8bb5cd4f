package com.fenrinia.familysafety.ui.factory;

import android.view.View;

final class DirtyWordsClickListener implements View.OnClickListener
{
  final MemberAdapter owner;

  DirtyWordsClickListener(MemberAdapter paramMemberAdapter)
  {
    owner = paramMemberAdapter;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Delegates to the owner, which logs the tap and opens the SMS words alert screen.
    owner.openDirtyWordsScreen();
  }
}

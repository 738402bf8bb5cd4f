/*
 * Forwards the tap to MemberAdapter, which makes the screen change. The listener holds no state
 * beyond its owner.
 */
package com.fenrinia.familysafety.ui.factory;

import android.view.View;

final class DirtyWordsClickListener implements View.OnClickListener
{
  final MemberAdapter owner;

  DirtyWordsClickListener(MemberAdapter panel)
  {
    owner = panel;
  }

  @Override
  public final void onClick(View view)
  {
    // Delegates to the owner, which logs the tap and opens the SMS words alert screen.
    owner.openDirtyWordsScreen();
  }
}

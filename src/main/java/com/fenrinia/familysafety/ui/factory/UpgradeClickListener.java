/*
 * Closes the sidebar, which drops any queued action, then shows the payment dialog.
 */
package com.fenrinia.familysafety.ui.factory;

import android.view.View;

import com.fenrinia.familysafety.general.GeneralHelper;

final class UpgradeClickListener
  implements View.OnClickListener
{
  final MemberAdapter owner;

  UpgradeClickListener(MemberAdapter panel)
  {
    owner = panel;
  }

  @Override
  public final void onClick(View view)
  {
    owner.closeMenu();
    GeneralHelper.showPaymentDialog(owner.context, false);
  }
}

package com.fenrinia.familysafety.ui.factory;

import android.view.View;

import com.fenrinia.familysafety.general.GeneralHelper;

final class UpgradeClickListener
  implements View.OnClickListener
{
  final MemberAdapter owner;

  UpgradeClickListener(MemberAdapter paramMemberAdapter)
  {
    owner = paramMemberAdapter;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Closes without a deferred action, so any pending one is dropped before the upgrade screen
    // opens.
    owner.closeMenu();
    GeneralHelper.showPaymentDialog(owner.context, false);
  }
}

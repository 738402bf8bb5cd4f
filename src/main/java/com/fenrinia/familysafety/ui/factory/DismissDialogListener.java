package com.fenrinia.familysafety.ui.factory;

import android.content.DialogInterface;

final class DismissDialogListener
  implements DialogInterface.OnClickListener
{
  final MemberAdapter owner;

  DismissDialogListener(MemberAdapter paramMemberAdapter)
  {
    owner = paramMemberAdapter;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Only dismisses the dialog. The owner and the button index are not used.
    paramDialogInterface.dismiss();
  }
}

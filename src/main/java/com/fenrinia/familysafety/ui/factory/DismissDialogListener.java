/*
 * Click handler for the OK button of the web panel dialog; it only dismisses that dialog.
 */
package com.fenrinia.familysafety.ui.factory;

import android.content.DialogInterface;

final class DismissDialogListener
  implements DialogInterface.OnClickListener
{
  final MemberAdapter owner;

  DismissDialogListener(MemberAdapter panel)
  {
    owner = panel;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}

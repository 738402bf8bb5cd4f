/*
 * Closes the sidebar before asking the owner to start adding a device, so the next screen opens
 * with the drawer closed.
 */
package com.fenrinia.familysafety.ui.factory;

import android.view.View;

/**
 * The add button of the sidebar devices list.
 */
final class DevicesListClickListener implements View.OnClickListener
{
  final MemberAdapter owner;

  DevicesListClickListener(MemberAdapter panel)
  {
    owner = panel;
  }

  @Override
  public final void onClick(View view)
  {
    owner.closeMenu();
    owner.onAddDeviceClicked();
  }
}

package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

/** 
 * Updates the alert info when the dialog button is clicked.
 * 
 */
final class AddAlertInfoOkListener implements DialogInterface.OnClickListener {
  final AddAlertInfo info;
  AddAlertInfoOkListener( final AddAlertInfo info ) {
    this.info = info;
  }
  @Override
  public final void onClick( final DialogInterface dialog, final int which ) {
    // The button index is not used; any bound button updates the info.
    this.info.updateAlertInfo();
  }
}

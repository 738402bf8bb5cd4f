/*
 * Neutral-button handler for the error dialog that DeviceSetupErrorRunnable builds; it only
 * dismisses that dialog.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

/** 
 * Hides the connection error dialog.
 * 
 */
final class DeviceSetupErrorOkListener implements DialogInterface.OnClickListener {
  final DeviceSetupErrorRunnable parent;
  DeviceSetupErrorOkListener( final DeviceSetupErrorRunnable parent ) {
    this.parent = parent;
  }
  @Override
  public final void onClick( final DialogInterface dialog, final int which ) {
    dialog.dismiss();
  }
}

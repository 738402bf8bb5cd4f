/*
 * Kept by DeviceSetup as readyTask. Once the device is registered it closes the progress dialog
 * and calls finishSetup, which clears the flag, so a second run does nothing.
 */
package com.fenrinia.familysafety.ui;

/** 
 * Dismisses the progress dialog and finishes the setup.
 * 
 */
final class DeviceSetupRegisteredRunnable implements Runnable {
  final DeviceSetup setup;
  DeviceSetupRegisteredRunnable( final DeviceSetup setup ) {
    this.setup = setup;
  }
  
  @Override
  public final void run() {
    // Nothing happens unless the static waitingForRegistration flag is set; progressDialog may be null.
    if( DeviceSetup.waitingForRegistration ) {
      if( this.setup.progressDialog != null ) this.setup.progressDialog.dismiss();
      this.setup.finishSetup();
    }
  }
}

package com.fenrinia.familysafety.ui;

/** 
 * Dismisses the progress dialog and finishes the setup.
 * 
 */
final class DeviceSetupTimeoutRunnable implements Runnable {
  final DeviceSetup setup;
  DeviceSetupTimeoutRunnable( final DeviceSetup setup ) {
    this.setup = setup;
  }
  
  @Override
  public final void run() {
    // Nothing happens unless the static timedOut flag is set; progressDialog may be null.
    if( DeviceSetup.timedOut ) {
      if( this.setup.progressDialog != null ) this.setup.progressDialog.dismiss();
      this.setup.finishSetup();
    }
  }
}

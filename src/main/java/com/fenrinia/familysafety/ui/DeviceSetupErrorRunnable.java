package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;

import com.fenrinia.gpstracker.R;

/**
 * Dismisses the progress dialog and shows the connection error dialog.
 * 
 */
final class DeviceSetupErrorRunnable implements Runnable {
  final DeviceSetup setup;
  
  DeviceSetupErrorRunnable(final DeviceSetup setup) {
    this.setup = setup;
  }
  
  @Override
  public final void run() {
    // Gated on the same waitingForRegistration flag as the registered runnable.
    if (DeviceSetup.waitingForRegistration) {
      if (this.setup.progressDialog != null) this.setup.progressDialog.dismiss();
      final AlertDialog.Builder builder = new AlertDialog.Builder(this.setup.context);
      builder.setTitle(R.string.app_name);
      builder.setMessage(R.string.signin_conn_error_message);
      this.setup.errorDialog = builder.create();
      this.setup.errorDialog.setButton(AlertDialog.BUTTON_NEUTRAL, this.setup.getString(android.R.string.ok), new DeviceSetupErrorOkListener(this));
      // Not cancelable, so the OK button is the only way to close it.
      this.setup.errorDialog.setCancelable(false);
      this.setup.errorDialog.show();
    }
  }
}

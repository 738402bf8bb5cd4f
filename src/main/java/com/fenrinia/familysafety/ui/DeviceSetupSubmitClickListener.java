package com.fenrinia.familysafety.ui;

import android.app.ProgressDialog;
import android.view.View;

import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.gpstracker.R;

/**
 * Hides the keyboard, starts the registration on a new thread and shows a
 * progress dialog.
 * 
 */
final class DeviceSetupSubmitClickListener implements View.OnClickListener {
  final DeviceSetup setup;
  
  DeviceSetupSubmitClickListener(final DeviceSetup setup) {
    this.setup = setup;
  }
  
  @Override
  public final void onClick(final View view) {
    GeneralHelper.hideSoftKeyboard(this.setup.context, view.getWindowToken());
    // Registration runs off the UI thread; the dialog is shown right after starting it.
    final Thread subthread = new Thread(this.setup.registerTask);
    subthread.start();
    // Show a non-cancelable progress dialog while the registration runs.
    this.setup.progressDialog = new ProgressDialog(this.setup.context);
    this.setup.progressDialog.setMessage(this.setup.getString(R.string.getting_data_from_server));
    this.setup.progressDialog.setTitle(this.setup.getString(R.string.app_name));
    // Neither back nor an outside touch closes it; only code holding progressDialog can dismiss
    // it, as the registered and error runnables do.
    this.setup.progressDialog.setCancelable(false);
    this.setup.progressDialog.setCanceledOnTouchOutside(false);
    this.setup.progressDialog.show();
  }
}

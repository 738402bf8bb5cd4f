package com.fenrinia.familysafety.ui;

import android.content.res.TypedArray;
import android.os.Looper;

import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.gpstracker.R;

/**
 * Stores the entered values in the registration data, submits it and starts
 * the registrar.
 * 
 */
final class DeviceSetupSaveRunnable implements Runnable {
  final DeviceSetup setup;
  
  DeviceSetupSaveRunnable(final DeviceSetup setup) {
    this.setup = setup;
  }
  
  @Override
  public final void run() {
    // Lets code that needs a Looper run on this worker thread; prepare throws if called twice on
    // one thread.
    Looper.prepare();
    final String childName = this.setup.nameField.getText().toString();
    this.setup.registerData.setName(childName);
    if (this.setup.useFixedRole) this.setup.registerData.setProperty("deviceUserType", this.setup.fixedRole);
    else {
      // Non-admins take the role from the selected age; admins get "admin".
      if (!this.setup.isAdmin) {
        final TypedArray array = this.setup.context.getResources().obtainTypedArray(R.array.childAgeValuesArray);
        final int selectedId = this.setup.ageSpinner.getSelectedItemPosition();
        // The spinner position indexes childAgeValuesArray, so both must list the ages in the same
        // order.
        final String role = array.getString(selectedId);
        this.setup.registerData.setProperty("deviceUserType", role);
        array.recycle();
      } else this.setup.registerData.setProperty("deviceUserType", "admin");
    }
    final boolean phone = GeneralHelper.hasTelephony(this.setup.context);
    // The email is only set when the device has telephony, matching the email watcher.
    if (phone) {
      final String email = this.setup.emailField.getText().toString();
      this.setup.registerData.setProperty("deviceEmail", email);
    }
    this.setup.registrar.upload(this.setup.registerData);
    this.setup.zmApplication.setSyncFinishedTask(this.setup.finishTask);
    this.setup.zmApplication.setRegisteredTask(this.setup.readyTask);
    // Data and tasks are set before register, so the registrar starts with them in place.
    this.setup.registrar.register();
  }
}

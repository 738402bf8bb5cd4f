package com.fenrinia.familysafety.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Called whenever the user performs an action on the first name text field.
 * Changing the field's value results in the submit button status being updated.
 * 
 */
final class DeviceSetupNameWatcher implements TextWatcher {
  final DeviceSetup setup;
  
  DeviceSetupNameWatcher(final DeviceSetup setup) {
    this.setup = setup;
  }
  
  @Override
  public final void afterTextChanged(final Editable s) {
    // Only emptiness counts; text of spaces alone is still a valid name.
    if (TextUtils.isEmpty(s.toString())) {
      this.setup.nameValid = false;
      // nameHint may be null, so it is toggled only when present.
      if (this.setup.nameHint != null) this.setup.nameHint.setVisibility(View.VISIBLE);
    } else {
      this.setup.nameValid = true;
      if (this.setup.nameHint != null) this.setup.nameHint.setVisibility(View.GONE);
    }
    // Runs on every change so the submit button follows the current validity of both fields.
    this.setup.updateSubmitState();
  }
  
  @Override
  public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}
  
  @Override
  public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {}
}

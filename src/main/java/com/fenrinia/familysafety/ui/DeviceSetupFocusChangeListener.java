package com.fenrinia.familysafety.ui;

import android.view.View;

/**
 * Clears the name field the first time it gains focus, unless this focus
 * change is to be ignored.
 * 
 */
final class DeviceSetupFocusChangeListener implements View.OnFocusChangeListener {
  final DeviceSetup setup;
  
  DeviceSetupFocusChangeListener(final DeviceSetup setup) {
    this.setup = setup;
  }
  
  @Override
  public final void onFocusChange(final View view, final boolean hasFocus) {
    // A flagged focus change is swallowed once and the flag reset; otherwise the field clears only
    // on gaining focus, and only once.
    if (this.setup.ignoreFocusChange) {
      this.setup.ignoreFocusChange = false;
    } else {
      if (!this.setup.hintCleared) {
        if (hasFocus) {
          this.setup.nameField.setText("");
          this.setup.hintCleared = true;
        }
      }
    }
  }
}

package com.fenrinia.familysafety.ui;

import android.view.View;

/**
 * The first time that the user clicks on the name field, its text is cleared.
 * 
 */
final class DeviceSetupFocusClickListener implements View.OnClickListener {
  final DeviceSetup setup;
  
  DeviceSetupFocusClickListener(final DeviceSetup setup) {
    this.setup = setup;
  }
  
  @Override
  public final void onClick(final View view) {
    if (!this.setup.hintCleared) {
      this.setup.nameField.setText("");
      // The first click clears the text and resets the ignore flag, so later focus changes are
      // handled normally.
      this.setup.ignoreFocusChange = false;
      this.setup.hintCleared = true;
    }
  }
}

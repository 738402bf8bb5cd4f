/*
 * Keeps the setup screen's emailValid flag and email hint in step with the field. It calls
 * updateSubmitState after every edit.
 */
package com.fenrinia.familysafety.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.fenrinia.familysafety.general.GeneralHelper;

/**
 * Called whenever the user performs an action on the email address field.
 * Tracks whether the field is filled in; without telephony it always counts
 * as valid.
 * 
 */
final class DeviceSetupEmailWatcher implements TextWatcher {
  final DeviceSetup setup;
  
  DeviceSetupEmailWatcher(final DeviceSetup setup) {
    this.setup = setup;
  }
  
  @Override
  public final void afterTextChanged(final Editable s) {
    // Without telephony, DeviceSetupSaveRunnable never sends the email, so validity ignores the
    // text and the hint is left as it is.
    final boolean telephony = GeneralHelper.hasTelephony(this.setup.context);
    if (!telephony) {
      this.setup.emailValid = true;
      this.setup.updateSubmitState();
    } else {
      // Only emptiness is tested; a single space, for example, counts as valid.
      if (TextUtils.isEmpty(s.toString())) {
        this.setup.emailValid = false;
        // The hint view may be null, so it is touched only when present.
        if (this.setup.emailHint != null) this.setup.emailHint.setVisibility(View.VISIBLE);
      } else {
        this.setup.emailValid = true;
        if (this.setup.emailHint != null) this.setup.emailHint.setVisibility(View.GONE);
      }
      this.setup.updateSubmitState();
    }
  }
  
  @Override
  public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}
  
  @Override
  public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {}
}

package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.familysafety.general.GeneralHelper;

/**
 * Shows the payment dialog if the trial has expired, otherwise opens the
 * alert settings.
 * 
 */
final class DirtyWordsAlertClickListener implements View.OnClickListener {
  final DirtyWordsAlertScreen screen;
  
  DirtyWordsAlertClickListener(final DirtyWordsAlertScreen screen) {
    this.screen = screen;
  }
  
  @Override
  public final void onClick(final View view) {
    final boolean trialExpired = this.screen.registrar.isTrialExpired();
    // An expired trial blocks the alert settings; the payment dialog gets false as its flag.
    if (trialExpired) GeneralHelper.showPaymentDialog(this.screen.context, Boolean.valueOf(false));
    else this.screen.openAlertSettings();
  }
}

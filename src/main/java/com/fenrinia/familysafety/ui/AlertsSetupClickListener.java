package com.fenrinia.familysafety.ui;

import android.view.View;

/** 
 * Validates the alerts form and then saves the alerts.
 * 
 */
final class AlertsSetupClickListener implements View.OnClickListener {
  final AlertsSetup setup;
  AlertsSetupClickListener( final AlertsSetup setup ) {
    this.setup = setup;
  }
  @Override
  public final void onClick( final View view ) {
    // saveAlerts runs right after; no result of the validation is checked here.
    setup.validateAlertsForm();
    setup.saveAlerts();
  }
}

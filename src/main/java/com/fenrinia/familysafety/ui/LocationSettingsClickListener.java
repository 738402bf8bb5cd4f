/*
 * Dialog button handler that opens the system location source settings through
 * AlertsSetup.startActivity; no setup screen state changes here.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/** 
 * Opens the system location source settings.
 * 
 */
final class LocationSettingsClickListener implements DialogInterface.OnClickListener {
  final AlertsSetup setup;
  LocationSettingsClickListener( final AlertsSetup setup ) {
    this.setup = setup;
  }
  @Override
  public final void onClick( final DialogInterface dialog, final int which ) {
    final Intent intent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS );
    setup.startActivity( intent );
  }
}

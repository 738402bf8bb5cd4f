/*
 * Handles location updates for the alerts setup screen. The screen's own getCurrentLocation
 * decides whether a fix is ready, not the Location passed in.
 */
package com.fenrinia.familysafety.ui;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/** 
 * Once a current location is available, dismisses the location dialog,
 * resets the location state and starts the address lookup.
 * 
 */
final class AlertsSetupLocationListener implements LocationListener {
  final AlertsSetup setup;
  AlertsSetupLocationListener( final AlertsSetup setup ) {
    this.setup = setup;
  }
  @Override
  public final void onLocationChanged( Location location ) {
    // If the screen still reports no current location, the update is ignored and any location
    // dialog stays open.
    if( this.setup.getCurrentLocation() != null ) {
      // The dialog may never have been created or may already be closed, so it is dismissed only
      // when non-null and showing.
      if( this.setup.locationDialog != null && this.setup.locationDialog.isShowing() ) {
        this.setup.locationDialog.dismiss();
      }
      // The location state is reset before startAddressLookup, the same order
      // ProximityCheckListener uses before its own lookup.
      this.setup.resetLocationState();
      this.setup.startAddressLookup();
    }
  }
  @Override
  public final void onProviderDisabled( String provider ) {}
  @Override
  public final void onProviderEnabled( String provider ) {}
  @Override
  public final void onStatusChanged( String provider, int status, Bundle extras ) {}
}

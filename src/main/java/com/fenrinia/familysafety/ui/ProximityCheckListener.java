/*
 * Decides what ticking the proximity box does. With no location target, or no current fix, the box
 * is unticked again. With no fix it also requests updates and shows the location dialog, and
 * AlertsSetupLocationListener reacts when a fix arrives. With a fix, the address is resolved and
 * stored in alertConfig.
 */
package com.fenrinia.familysafety.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;
import com.fenrinia.gpstracker.R;

/** 
 * Gets called whenever the proximity alert checkbox is changed. Enabling it
 * looks up the address of the current location and shows it. Disabling it
 * simply hides the address display label.
 * 
 */
final class ProximityCheckListener implements CompoundButton.OnCheckedChangeListener {
  final AlertsSetup setup;
  ProximityCheckListener( final AlertsSetup setup ) {
    this.setup = setup;
  }
  @Override
  public final void onCheckedChanged( final CompoundButton buttonView, final boolean isChecked ) {
    if( isChecked ) {
      if( setup.getLocationTarget() == null ) {
        setup.clearLocationTarget();
        // setChecked(false) inside this listener re-enters onCheckedChanged with isChecked false,
        // which logs the not-checked event and hides the address view.
        setup.proximityCheckBox.setChecked( false );
        setup.proximityAddressView.setVisibility( View.GONE );
      }
      else {
        if( setup.getCurrentLocation() == null ) {
          setup.proximityCheckBox.setChecked( false );
          // Updates are requested before the dialog is shown, so a fix can arrive while the dialog
          // is open.
          setup.requestLocationUpdates();
          setup.showLocationDialog();
          setup.proximityAddressView.setVisibility( View.GONE );
        }
        else {
          setup.resetLocationState();
          AnalyticsHelper.logEvent("clk", "alertsSetup_proximityChecked");
          
          final String notFound = setup.context.getString( R.string.profile_addr_notfound );
          final String address = GeneralHelper.getAddressFromLocation( setup.context, setup.getCurrentLocation() );
          // An empty result leaves alertConfig's address unchanged and hides the view.
          if( !TextUtils.isEmpty( address ) ) {
            // A result equal to the profile_addr_notfound text, ignoring case, is replaced by
            // unknownAddress in both the view and alertConfig.
            if( address.equalsIgnoreCase( notFound ) ) {
              setup.proximityAddressView.setText( setup.unknownAddress );
              setup.alertConfig.setAddress( setup.unknownAddress );
            }
            else {
              setup.proximityAddressView.setText( address );
              setup.alertConfig.setAddress( address );
            }
            setup.proximityAddressView.setVisibility( View.VISIBLE );
          }
          else setup.proximityAddressView.setVisibility( View.GONE );
        }
      }
    }
    else {
      AnalyticsHelper.logEvent("clk", "alertsSetup_proximityNotChecked");
      setup.proximityAddressView.setVisibility( View.GONE );
    }
  }
}

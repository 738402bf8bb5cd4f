package com.fenrinia.familysafety.ui;

import android.widget.CompoundButton;

import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;

/** 
 * Gets called whenever the speed alert checkbox is changed. Only logs an
 * analytics event for the new state.
 * 
 */
final class SpeedCheckListener implements CompoundButton.OnCheckedChangeListener {
  final AlertsSetup setup;
  SpeedCheckListener( final AlertsSetup setup ) {
    this.setup = setup;
  }
  @Override
  public final void onCheckedChanged( final CompoundButton buttonView, final boolean isChecked ) {
    // Only the event name depends on the state; nothing else in the setup is changed here.
    if( isChecked ) AnalyticsHelper.logEvent( "clk", "alertsSetup_speedChecked" );
    else AnalyticsHelper.logEvent( "clk", "alertsSetup_speedNotChecked" );
  }
}

/*
 * Click handler that gets the registration from DeviceRegistry for the debug screen's context and
 * reads its token.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.brarinix.fenrinia.api.account.DeviceRegistry;

/** 
 * Reads the current token; the value is not used.
 * 
 */
final class DebugTokenClickListener implements View.OnClickListener {
  final Debug debug;
  DebugTokenClickListener( final Debug debug ) {
    this.debug = debug;
  }
  @Override
  public final void onClick( final View view ) {
    DeviceRegistry.getInstance( this.debug.context ).getRegistration().getToken();
  }
}

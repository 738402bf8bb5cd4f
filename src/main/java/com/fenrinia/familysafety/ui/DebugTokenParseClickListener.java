package com.fenrinia.familysafety.ui;

import android.view.View;

import com.brarinix.fenrinia.api.account.DeviceRegistry;

/** 
 * Parses the current token as an integer; the result is not used.
 * 
 */
final class DebugTokenParseClickListener implements View.OnClickListener {
  final Debug debug;
  DebugTokenParseClickListener( final Debug debug ) {
    this.debug = debug;
  }
  @Override
  public final void onClick( final View view ) {
    final String token = DeviceRegistry.getInstance( this.debug.context ).getRegistration().getToken();
    // parseInt throws NumberFormatException for a non-numeric or null token; nothing here catches
    // it.
    Integer.valueOf( Integer.parseInt( token ) );
  }
}

package com.fenrinia.familysafety.ui;

import android.view.View;
import android.widget.EditText;

/** 
 * Fills in the email and code fields with the values of the debug screen's
 * record.
 * 
 */
final class DebugFillClickListener implements View.OnClickListener {
  final Debug debug;
  final EditText emailField;
  final EditText codeField;
  DebugFillClickListener( final Debug debug, final EditText emailField, final EditText codeField ) {
    this.debug = debug;
    this.emailField = emailField;
    this.codeField = codeField;
  }
  @Override
  public final void onClick( final View view ) {
    // Overwrites whatever was typed; setText also fires any text watchers attached to these
    // fields.
    this.emailField.setText( this.debug.record.email );
    this.codeField.setText( this.debug.record.code );
  }
}

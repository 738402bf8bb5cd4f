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
  final EditText nameField;
  final EditText valueField;
  DebugFillClickListener( final Debug debug, final EditText nameField, final EditText valueField ) {
    this.debug = debug;
    this.nameField = nameField;
    this.valueField = valueField;
  }
  @Override
  public final void onClick( final View view ) {
    // Overwrites whatever was typed; setText also fires any text watchers attached to these
    // fields.
    this.nameField.setText( this.debug.record.email );
    this.valueField.setText( this.debug.record.code );
  }
}

package com.fenrinia.familysafety.ui;

import android.view.View;
import android.widget.EditText;

import com.brarinix.fenrinia.api.invitation.InvitationManagerFactory;

/** 
 * Passes the values of the two fields to the invitation manager's validate.
 * 
 */
final class DebugLoginClickListener implements View.OnClickListener {
  final Debug debug;
  final EditText nameField;
  final EditText valueField;
  DebugLoginClickListener( final Debug debug, final EditText nameField, final EditText valueField ) {
    this.debug = debug;
    this.nameField = nameField;
    this.valueField = valueField;
  }
  @Override
  public final void onClick( final View view ) {
    final String email = this.nameField.getText().toString();
    final String code = this.valueField.getText().toString();
    // A new invitation manager is created per click with the debug screen's three callbacks
    // (validated, code, error); the fields go to validate unchecked, which drops any value that
    // is not six characters long.
    InvitationManagerFactory.create( this.debug.context, this.debug.onSuccess, this.debug.onError, this.debug.onFailure ).validate( email, code );
  }
}

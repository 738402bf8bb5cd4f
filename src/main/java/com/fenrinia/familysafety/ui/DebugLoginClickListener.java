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
  final EditText emailField;
  final EditText codeField;
  DebugLoginClickListener( final Debug debug, final EditText emailField, final EditText codeField ) {
    this.debug = debug;
    this.emailField = emailField;
    this.codeField = codeField;
  }
  @Override
  public final void onClick( final View view ) {
    final String email = this.emailField.getText().toString();
    final String code = this.codeField.getText().toString();
    // A new invitation manager is created per click with the debug screen's three callbacks
    // (validated, code, error); the fields go to validate unchecked, which drops any value that
    // is not six characters long.
    InvitationManagerFactory.create( this.debug.context, this.debug.onValidated, this.debug.onCode, this.debug.onError ).validate( email, code );
  }
}

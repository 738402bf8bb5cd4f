package com.fenrinia.familysafety.ui;

import android.view.View;
import android.widget.EditText;

import com.brarinix.fenrinia.api.invitation.InvitationManagerFactory;

/** 
 * Passes the values of the two fields to the invitation manager's login.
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
    // A new invitation manager is created per click with the debug screen's three callbacks; the
    // fields are passed unchecked, even when empty.
    InvitationManagerFactory.create( this.debug.context, this.debug.onSuccess, this.debug.onError, this.debug.onFailure ).login( email, code );
  }
}

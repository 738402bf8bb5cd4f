package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.RadioGroup;

import com.fenrinia.familysafety.actions.InviteRecord;

/** 
 * Allows us to override the default behavior of the button by adding custom
 * functionality to it instead of automatically dismissing the dialog when the
 * positive button is clicked. Here we are trying to display errors if the user
 * doesn't make a selection.
 * 
 */
final class ContactsScreenShowListener implements DialogInterface.OnShowListener {
  final ContactsScreen screen;
  final RadioGroup group;
  final InviteRecord record;
  ContactsScreenShowListener( final ContactsScreen screen, final RadioGroup group, final InviteRecord record ) {
    this.screen = screen;
    this.group = group;
    this.record = record;
  }
  @Override
  public final void onShow( final DialogInterface dialog ) {
    // The button exists only once the dialog is shown, so its listener is replaced here. The new
    // listener does not dismiss by itself, so errors keep the dialog open.
    final Button save = ( ( AlertDialog ) dialog ).getButton( DialogInterface.BUTTON_POSITIVE );
    save.setOnClickListener( new ContactsScreenSaveClickListener( this, dialog ) );
  }
}

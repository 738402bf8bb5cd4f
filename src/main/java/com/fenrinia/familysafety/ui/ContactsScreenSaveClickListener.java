/*
 * Positive-button handler installed by ContactsScreenShowListener, so the dialog closes only when
 * this code dismisses it. It needs a network connection and a checked radio button with a
 * non-empty tag.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

import com.fenrinia.familysafety.general.GeneralHelper;

/** 
 * Checks that a relationship type was actually chosen from the list. If there
 * was indeed a selection, the contact gets added to the list and dialog is
 * closed.
 * 
 */
final class ContactsScreenSaveClickListener implements View.OnClickListener {
  final ContactsScreenShowListener showListener;
  final DialogInterface dialog;
  ContactsScreenSaveClickListener( final ContactsScreenShowListener showListener, final DialogInterface dialog ) {
    this.showListener = showListener;
    this.dialog = dialog;
  }
  @Override
  public final void onClick( final View v ) {
    try {
      boolean missing;
      final boolean connected = GeneralHelper.isNetworkConnected( ContactsScreen.screenContext );
      // missing first means no network, then is reused to mean no valid selection.
      if( connected ) missing = false;
      else missing = true;
      if( missing ) {
        ContactsScreen.showNoNetworkMessage( this.showListener.screen );
      }
      else {
        // With nothing checked this id is -1 and findViewById returns null. getTag then throws
        // NullPointerException, which the catch turns into the selection error.
        final int selectedId = this.showListener.group.getCheckedRadioButtonId();
        final RadioButton radioButton = ( RadioButton ) this.showListener.group.findViewById( selectedId );
        missing = radioButton == null;
        final String friendType = radioButton.getTag().toString();
        if( TextUtils.isEmpty( friendType ) ) missing = true;
        if( missing ) {
          ContactsScreen.showSelectionError( this.showListener.screen );
        }
        else {
          // The type is written onto the record before it is handed to addSelectedContact.
          this.showListener.record.setType( friendType );
          ContactsScreen.addSelectedContact( this.showListener.record );
          // Only this path closes the dialog; the network and selection errors leave it open for
          // another try.
          this.dialog.dismiss();
        }
      }
    }
    catch( final NullPointerException nullex ) {
      ContactsScreen.showSelectionError( this.showListener.screen );
    }
  }
}

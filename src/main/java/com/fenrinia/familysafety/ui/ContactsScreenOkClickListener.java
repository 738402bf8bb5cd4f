/*
 * Handles OK the same way as ContactsScreenDismissClickListener: it closes the dialog, then clears
 * ContactsAdapter's static selectedIds and selectedItems.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

import com.fenrinia.familysafety.adapters.ContactsAdapter;

/** 
 * Dismisses the dialog and clears the adapter's selections.
 * 
 */
final class ContactsScreenOkClickListener implements DialogInterface.OnClickListener {
  final ContactsScreen screen;
  ContactsScreenOkClickListener( final ContactsScreen screen ) {
    this.screen = screen;
  }
  @Override
  public final void onClick( final DialogInterface dialog, final int which ) {
    dialog.dismiss();
    ContactsAdapter.selectedIds.clear();
    ContactsAdapter.selectedItems.clear();
  }
}

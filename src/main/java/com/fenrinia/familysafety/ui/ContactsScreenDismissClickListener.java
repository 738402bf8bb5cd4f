/*
 * Button handler that closes the dialog first and then empties ContactsAdapter's static selection
 * collections.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

import com.fenrinia.familysafety.adapters.ContactsAdapter;

/** 
 * Dismisses the dialog and clears the adapter's selections.
 * 
 */
final class ContactsScreenDismissClickListener implements DialogInterface.OnClickListener {
  final ContactsScreen screen;
  ContactsScreenDismissClickListener( final ContactsScreen screen ) {
    this.screen = screen;
  }
  @Override
  public final void onClick( final DialogInterface dialog, final int which ) {
    dialog.dismiss();
    // Both collections are static, so this clears the selection everywhere ContactsAdapter's state
    // is read.
    ContactsAdapter.selectedIds.clear();
    ContactsAdapter.selectedItems.clear();
  }
}

/*
 * Runs on every dismissal of the dialog it is attached to, including one caused by cancel, and
 * empties ContactsAdapter's two static selection collections.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

import com.fenrinia.familysafety.adapters.ContactsAdapter;

/** 
 * Clears the adapter's selections whenever the dialog is dismissed.
 * 
 */
final class ContactsScreenDismissListener implements DialogInterface.OnDismissListener {
  final ContactsScreen screen;
  ContactsScreenDismissListener( final ContactsScreen screen ) {
    this.screen = screen;
  }
  @Override
  public final void onDismiss( final DialogInterface dialog ) {
    ContactsAdapter.selectedIds.clear();
    ContactsAdapter.selectedItems.clear();
  }
}

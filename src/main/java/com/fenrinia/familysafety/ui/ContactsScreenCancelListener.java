/*
 * On dialog cancel, empties the static selectedIds and selectedItems in ContactsAdapter, so the
 * next contacts screen starts with no selection.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

import com.fenrinia.familysafety.adapters.ContactsAdapter;

/** 
 * Clears the adapter's selections whenever the dialog is canceled.
 * 
 */
final class ContactsScreenCancelListener implements DialogInterface.OnCancelListener {
  final ContactsScreen screen;
  ContactsScreenCancelListener( final ContactsScreen screen ) {
    this.screen = screen;
  }
  @Override
  public final void onCancel( final DialogInterface dialog ) {
    ContactsAdapter.selectedIds.clear();
    ContactsAdapter.selectedItems.clear();
  }
}

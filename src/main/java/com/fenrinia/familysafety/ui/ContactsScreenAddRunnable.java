package com.fenrinia.familysafety.ui;

import com.fenrinia.familysafety.adapters.ContactsAdapter;

/** 
 * If an item is pending, adds it to the adapter's selected items and
 * refreshes the contacts.
 * 
 */
final class ContactsScreenAddRunnable implements Runnable {
  final ContactsScreen screen;
  ContactsScreenAddRunnable( final ContactsScreen screen ) {
    this.screen = screen;
  }
  @Override
  public final void run() {
    // Only a pending selection adds pendingItem; the flag is not reset here, so another run adds
    // it again.
    if( this.screen.pendingSelected ) {
      ContactsAdapter.selectedItems.add( this.screen.pendingItem );
      this.screen.refreshContacts();
    }
  }
}

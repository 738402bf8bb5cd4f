package com.fenrinia.familysafety.ui;

/** 
 * Loads the contacts if they are not loaded yet, otherwise refreshes them.
 * 
 */
final class ContactsScreenRefreshRunnable implements Runnable {
  final ContactsScreen screen;
  ContactsScreenRefreshRunnable( final ContactsScreen screen ) {
    this.screen = screen;
  }
  @Override
  public final void run() {
    // The static contactsLoaded flag decides: the first run loads, later runs only refresh.
    if( !ContactsScreen.contactsLoaded ) this.screen.loadContacts();
    else this.screen.refreshContacts();
  }
}

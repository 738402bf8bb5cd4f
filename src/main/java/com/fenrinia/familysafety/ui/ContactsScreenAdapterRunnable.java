/*
 * Runs after the background load and builds the list adapter from the static ContactsScreen state.
 * It attaches the adapter to the list view and wires the search field to the adapter's filter.
 */
package com.fenrinia.familysafety.ui;

import com.fenrinia.familysafety.adapters.ContactsAdapter;

/** 
 * Sets a new adapter with the loaded contacts on the list. This runnable
 * runs on the UI thread.
 * 
 */
final class ContactsScreenAdapterRunnable implements Runnable {
  final ContactsScreenLoadTask task;
  ContactsScreenAdapterRunnable( final ContactsScreenLoadTask task ) {
    this.task = task;
  }
  @Override
  public final void run() {
    ContactsAdapter.showSections = ContactsScreen.showSections;
    // A pick runnable is passed only when selectOption equals 31, otherwise null. The selected ids
    // are copied into a fresh ArrayList, or an empty one if there are none.
    this.task.screen.adapter = new ContactsAdapter( ContactsScreen.screenContext, this.task.screen.selectOption, ContactsScreen.displayType, this.task.screen.selectOption == 31 ? new ContactsScreenPickRunnable( this.task.screen ) : null, ( java.util.ArrayList ) ContactsScreen.contacts, ContactsScreen.selectedContactIds != null ? new java.util.ArrayList( ContactsScreen.selectedContactIds ) : new java.util.ArrayList() );
    this.task.screen.listView.setAdapter( this.task.screen.adapter );
    this.task.screen.listView.setTextFilterEnabled( true );
    // The search field is optional; without it the list shows no typed filtering.
    if( this.task.screen.searchField != null ) {
      this.task.screen.searchField.addTextChangedListener( new ContactsScreenFilterWatcher( this ) );
    }
  }
}

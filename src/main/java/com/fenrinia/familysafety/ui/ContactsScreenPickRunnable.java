/*
 * Calls showInviteDialog on its ContactsScreen, which returns at once when no contact is selected.
 */
package com.fenrinia.familysafety.ui;

/**
 * Single selection: a contact was picked, so ask how to invite it.
 */
final class ContactsScreenPickRunnable implements Runnable {
  final ContactsScreen screen;

  ContactsScreenPickRunnable( final ContactsScreen screen ) {
    this.screen = screen;
  }

  @Override
  public final void run() {
    this.screen.showInviteDialog();
  }
}

/*
 * Serves both the Done and the Cancel button of a ContactsScreen. Any view other than
 * btnContactsDone sets RESULT_CANCELED and closes the screen.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

/**
 * Done returns the selected contacts; Cancel leaves without a result.
 */
final class ContactsScreenDoneClickListener implements View.OnClickListener {
  final ContactsScreen screen;

  ContactsScreenDoneClickListener( final ContactsScreen screen ) {
    this.screen = screen;
  }

  @Override
  public final void onClick( final View v ) {
    if( v.getId() == com.fenrinia.gpstracker.R.id.btnContactsDone ) {
      this.screen.returnSelection();
    }
    else {
      this.screen.setResult( ContactsScreen.RESULT_CANCELED );
      this.screen.finish();
    }
  }
}

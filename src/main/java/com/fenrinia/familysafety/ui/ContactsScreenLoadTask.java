package com.fenrinia.familysafety.ui;

import android.os.AsyncTask;

/** 
 * Loads the contact data in the background, sets up the list adapter on the
 * UI thread and runs the given callback when done.
 * 
 */
public final class ContactsScreenLoadTask extends AsyncTask {
  
  final ContactsScreen screen;
  private Runnable callback;
  
  /**
   * @param screen the parent activity that called this task.
   */
  public ContactsScreenLoadTask( final ContactsScreen screen, final Runnable callback ) {
    super();
    this.screen = screen;
    this.callback = callback;
  }
  
  /*
   * (non-Javadoc)
   * @see android.os.AsyncTask#onPreExecute()
   */
  @Override
  protected final void onPreExecute() {
    this.screen.showLoading();
  }
  
  /**
   * Calls the loadContactData method.
   * @param data unused
   */
  @Override
  protected final Boolean doInBackground( final Object... data ) {
    // Loading stays on the background thread; the adapter is set through runOnUiThread because
    // views may only be touched there.
    ContactsScreen.loadContactData( this.screen );
    this.screen.runOnUiThread( new ContactsScreenAdapterRunnable( this ) );
    return true;
  }
  
  /*
   * (non-Javadoc)
   * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
   */
  @Override
  protected final void onPostExecute( final Object data ) {
    // The adapter runnable was posted to the UI thread before this method, so it normally runs
    // first.
    this.screen.hideLoading();
    try {
      // Keeps the loaded list as the last snapshot.
      ContactsScreen.lastAllContacts = ContactsScreen.allContacts;
    }
    catch( final Exception ex ) {
      this.getClass().getName();
    }
    // callback must not be null.
    this.callback.run();
  }
}

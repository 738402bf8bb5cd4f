package com.fenrinia.familysafety.ui;

/**
 * Prepares and updates the view, then dismisses the progress dialog.
 * 
 */
final class DirtyWordsAlertRunnable implements Runnable {
  final DirtyWordsAlertScreen screen;
  
  DirtyWordsAlertRunnable(final DirtyWordsAlertScreen screen) {
    this.screen = screen;
  }
  
  @Override
  public final void run() {
    // The view is prepared and updated before the progress dialog is dismissed.
    this.screen.prepareView();
    this.screen.updateView();
    DirtyWordsAlertScreen.dismissProgressDialog(this.screen);
  }
}

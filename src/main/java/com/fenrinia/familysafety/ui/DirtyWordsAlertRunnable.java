package com.fenrinia.familysafety.ui;

/**
 * Prepares and updates the view, then dismisses the alert.
 * 
 */
final class DirtyWordsAlertRunnable implements Runnable {
  final DirtyWordsAlertScreen screen;
  
  DirtyWordsAlertRunnable(final DirtyWordsAlertScreen screen) {
    this.screen = screen;
  }
  
  @Override
  public final void run() {
    // The view is prepared and updated before the alert is dismissed.
    this.screen.prepareView();
    this.screen.updateView();
    DirtyWordsAlertScreen.dismissAlert(this.screen);
  }
}

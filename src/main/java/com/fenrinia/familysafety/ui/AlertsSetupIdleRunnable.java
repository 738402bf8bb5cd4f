/*
 * Keeps a reference to the alerts setup screen, but run changes no state and calls nothing.
 */
package com.fenrinia.familysafety.ui;

/** 
 * Runnable without any action.
 * 
 */
final class AlertsSetupIdleRunnable implements Runnable {
  final AlertsSetup setup;
  AlertsSetupIdleRunnable( final AlertsSetup setup ) {
    this.setup = setup;
  }
  @Override
  public final void run() {
  }
}

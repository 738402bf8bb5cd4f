package com.fenrinia.familysafety.ui;

/** 
 * Runnable without any action.
 * 
 */
final class DebugIdleRunnableThree implements Runnable {
  /**
   * Stored only; run() never reads the Debug reference.
   */
  final Debug debug;
  DebugIdleRunnableThree( final Debug debug ) {
    this.debug = debug;
  }
  @Override
  public final void run() {
  }
}

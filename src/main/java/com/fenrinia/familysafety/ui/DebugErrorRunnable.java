/*
 * A Runnable whose run does nothing; Debug keeps one as onError, so running that callback has no
 * effect on the screen.
 */
package com.fenrinia.familysafety.ui;

/** 
 * Runnable without any action.
 * 
 */
final class DebugErrorRunnable implements Runnable {
  /**
   * Stored only; run() never reads the Debug reference.
   */
  final Debug debug;
  DebugErrorRunnable( final Debug debug ) {
    this.debug = debug;
  }
  @Override
  public final void run() {
  }
}

/*
 * Schedules SplashScreen.delayedRunnable on the owner's handler after SPLASH_DELAY_MS instead of
 * doing any work itself.
 */
package com.fenrinia.familysafety.ui;

final class SplashDelayedRunnable implements Runnable {
	
	final SplashScreen owner;
	
	SplashDelayedRunnable(SplashScreen owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		owner.handler.postDelayed(owner.delayedRunnable, SplashScreen.SPLASH_DELAY_MS);
	}
}
